/*
 * Runs a command string supplied by subclasses through buildCommand and captures its standard
 * output and standard error as text. run executes the string directly as a process, while
 * runOnFile starts a shell, makes the given file executable and runs the file's path with the
 * string appended. Both reset output and errorOutput first, then fill them line by line with each
 * line followed by "\r\n", so the getters reflect only the latest call. I/O and interrupt errors
 * are printed and leave whatever text was collected before the failure.
 */
package com.didi.one.netdiagnosis.command;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 运行Shell命令.
 */
public abstract class ShellCommand {
    protected String output;
    protected String errorOutput;

    /**
     * 运行Shell。
     */
    public void runOnFile(File file) {
        output = "";
        errorOutput = "";

        // An empty command ends the call with both outputs left as empty strings; an exception
        // thrown by buildCommand is not caught here and reaches the caller.
        String cmd = buildCommand();
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        BufferedReader reader = null;
        Process process = null;
        BufferedWriter writer = null;

        try {
            process = Runtime.getRuntime().exec("sh");

            writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

            String filePath = file.getAbsolutePath();
            writer.write("chmod 777 " + filePath);
            writer.newLine();

            // cmd is appended to the path with no separator, so it must start with one;
            // TraceRouteCommand's string starts with a space.
            writer.write(filePath + cmd);
            writer.newLine();
            writer.flush();
            // Closing the shell's input ends its script, so the shell exits after these two lines
            // and the read loops below can reach end of stream.
            writer.close();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;

            // Standard output is read to its end before standard error is read at all.
            while ((line = reader.readLine()) != null) {
                output += line + "\r\n";
            }

            while ((line = err.readLine()) != null) {
                errorOutput += line + "\r\n";
            }

            reader.close();
            err.close();

            process.waitFor();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (writer != null) {
                    writer.close();
                }

                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 运行Shell。
     */
    public void run() {
        output = "";
        errorOutput = "";
        BufferedReader reader = null;

        String cmd = buildCommand();
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        Process process = null;
        try {
            // Runtime.exec(String) splits the string on whitespace and starts the first token as a
            // program, with no shell involved.
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                output += line + "\r\n";
            }

            while ((line = err.readLine()) != null) {
                errorOutput += line + "\r\n";
            }

            reader.close();
            err.close();

            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 构建命令.
     *
     * @return 命令
     */
    protected abstract String buildCommand();

    public String getOutput() {
        return output;
    }

    public String getErrorOutput() {
        return errorOutput;
    }
}
