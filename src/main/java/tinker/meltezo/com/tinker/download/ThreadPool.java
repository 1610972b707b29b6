package tinker.meltezo.com.tinker.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 补丁请求和上报在后台线程执行
 */
public class ThreadPool {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void excute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
