/*
 * Mutable holder for one patch's download url, id, product, user and md5.
 */
package tinker.meltezo.com.tinker.app;

public class Patchinfo {
    public String downloadurl; // 补丁下载地址
    public long id; // 补丁ID，也用作补丁文件名
    public int product;
    public String userid;
    public String md5;

}
