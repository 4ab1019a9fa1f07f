/*
 * Runs an on-demand network check and shows the outcome in toasts. diagnose shows a start toast,
 * then works on a background ThreadTask. The task reads the system's view of the active network
 * and pings three hosts, writing one line per check. The callback shows those lines in a long
 * toast. A static running flag drops further calls until that callback clears it.
 */
package com.elverix.aajachat.chat.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.widget.Toast;

import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;

import java.io.IOException;

public class NetworkDiagnostics {
    private static boolean running;

    public static void diagnose()
    {
        // running stays set until the result callback runs, so calls during a check start nothing.
        if (running) {
            return;
        }

        running = true;
        Toast.makeText(AajaChatApplication.getAppContext(), "start net test, wait for 10 second", Toast.LENGTH_SHORT).show();
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<String>() {
            @Override
            protected String doInBackground() {
                StringBuilder displayText = new StringBuilder();
                // getActiveNetwork exists from API 23 (M) on. On older systems the system line is
                // left out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int status = getNetworkStatus();
                    // -1 means no ConnectivityManager was available, and the line is left out.
                    if (status != -1) {
                        displayText.append("network from system  ").append(status == 1 ? "connected" : "disconnected").append("\n");
                    }
                }
                // Only 1 reads as connected. A failed ping (0) and a ping that could not run (-1)
                // both show as disconnected.
                int vapi = ping("vapi.gw.streamhub.example");
                displayText.append("ping streamhub    ").append(vapi == 1 ? "connected" : "disconnected").append("\n");
                int aajachat = ping("talkroom.statushub.example");
                displayText.append("ping talkroom http   ").append(aajachat == 1 ? "connected" : "disconnected").append("\n");
                int im = ping("im.statushub.example");
                displayText.append("ping talkroom im   ").append(im == 1 ? "connected" : "disconnected");

                return displayText.toString();
            }
        });

        builder.setCallback((ResultCallback<String>) result -> {
            running = false;
            Toast.makeText(AajaChatApplication.getAppContext(), result, Toast.LENGTH_LONG).show();
        });
        builder.build().execute();
    }

    private static int getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager)AajaChatApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // The VALIDATED flag is found by searching the text of the capabilities' toString.
            // Missing capabilities give 0.
            if (networkCapabilities != null && networkCapabilities.toString().contains("VALIDATED")) {
                return 1;
            } else {
                return 0;
            }
        }

        return -1;
    }

    private static int ping(String url) {
        int result = 0;
        Runtime runtime = Runtime.getRuntime();
        try {
            // ping -c 3 sends three echo requests. waitFor blocks this background thread until
            // ping exits. Exit status 0 gives 1, and any other status leaves 0.
            Process process = runtime.exec("ping -c 3 " + url);
            int status = process.waitFor();
            if (status == 0) {
                result = 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // -1 marks a check that could not run at all.
            result = -1;
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = -1;

        }

        return result;
    }
}
