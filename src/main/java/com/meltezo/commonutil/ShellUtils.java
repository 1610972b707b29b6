package com.meltezo.commonutil;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shell 命令工具
 */
public class ShellUtils {

    /**
     * Runs the command with sh (su when isRoot) and waits for it. successMsg is its standard
     * output, lines joined with "\n"; "" when it printed nothing or could not run.
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        CommandResult result = new CommandResult();
        List<String> lines = new ArrayList<>();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        result.successMsg = TextUtils.join("\n", lines);
        return result;
    }

    public static class CommandResult {
        public String successMsg;
    }
}
