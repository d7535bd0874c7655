/*
 * Static logging helper that sends messages to Android's Log at a level chosen by a one-character
 * type. When fileLogEnabled is true, it also appends them to a per-day file under external
 * storage. info, error and debug all go through log with the fixed tag "TAG" and no throwable.
 * Nothing is output at all while logEnabled is false.
 */
package imgsel.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志类,可将日志写入文件(默认不写入)
 */
public class Logger {

    public static Boolean logEnabled = Boolean.TRUE;//是否输出日志
    public static Boolean fileLogEnabled = Boolean.FALSE;//是否将日志写入文件
    /**
     * In this class the shared formatters are used only inside the block synchronized on
     * Logger.class.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void info(Object message) {
        Logger.log("TAG", message.toString(), null, 'i');
    }

    public static void error(Object message) {
        Logger.log("TAG", message.toString(), null, 'e');
    }
    public static void debug(Object message) {
        Logger.log("TAG", message.toString(), null, 'd');
    }

    public static void log(String tag, String msg, Throwable thr, char type) {
        if (logEnabled) {
            // The characters 'e', 'w', 'd' and 'i' map to their levels; any other character is
            // logged as verbose.
            if ('e' == type) {
                Log.e(tag, msg, thr);
            } else if ('w' == type) {
                Log.w(tag, msg, thr);
            } else if ('d' == type ) {
                Log.d(tag, msg, thr);
            } else if ('i' == type ) {
                Log.i(tag, msg, thr);
            }else {
                Log.v(tag, msg, thr);
            }

//           将日志写入文件
            if (fileLogEnabled) {
                String logType = String.valueOf(type);
                // A throwable adds its stack trace on a new line after the message.
                String content = msg + (thr == null ? "" : "\n" + Log.getStackTraceString(thr));
                // Locking on the class keeps appends from different threads in this class from
                // interleaving within a day's file.
                synchronized (Logger.class) {
                    Date now = new Date();
                    String date = dateFormat.format(now);
                    String time = dateTimeFormat.format(now);

                    String logPath = Environment.getExternalStorageDirectory().getPath() + "/myLog";

//                    拼装日志内容
                    String logContent = time + ":" + logType + ":" + tag + ":" + content;

                    File logDir = new File(logPath);
                    if (!logDir.exists()) {
                        logDir.mkdirs();
                    }

//                    写入文件
                    File logFile = new File(logPath, date + ".log");
                    try {
                        FileWriter fileWriter = new FileWriter(logFile, true);
                        BufferedWriter output = new BufferedWriter(fileWriter);
                        output.write(logContent);
                        output.newLine();

                        output.close();
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
