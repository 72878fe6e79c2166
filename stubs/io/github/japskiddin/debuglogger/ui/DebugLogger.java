// Stand-in for the DebugLogger library's view (io.github.japskiddin.debuglogger): a view that
// lists the log's lines, one a line, the newest last.
package io.github.japskiddin.debuglogger.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DebugLogger extends TextView {
    private static final List<String> lines = new ArrayList<>();
    private static final Map<DebugLogger, Boolean> views = Collections.synchronizedMap(new WeakHashMap<>());

    public DebugLogger(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLines();
        views.put(this, Boolean.TRUE);
    }

    /** Adds a line to the log; every DebugLogger view shows it. */
    public static void addLine(String line) {
        synchronized (lines) {
            lines.add(line);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (views) {
                for (DebugLogger view : views.keySet()) {
                    view.showLines();
                }
            }
        });
    }

    private void showLines() {
        synchronized (lines) {
            setText(String.join("\n", lines));
        }
    }
}
