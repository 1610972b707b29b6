// Stand-in for TongDun FraudMetrix (cn.tongdun.android.shell, not served): its checked exception.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
}
