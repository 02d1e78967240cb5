/*
 * Acts as the DownloadListener of a download service that ExamContext creates for it: the two
 * button handlers start the bank or the category download through the binder, and progress and
 * messages come back into a ProgressBar and a TextView that keeps appending lines.
 */
package com.brabelio.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelio.exam.ExamContext;
import com.brabelio.exam.R;
import com.brabelio.exam.service.DownloadService;
import com.brabelio.lib.ui.BaseActivity;

/**
 * Downloads the new question data and shows the progress and the messages of the download.
 */
public class UpdateLogActivity extends BaseActivity implements DownloadService.DownloadListener {
    private ProgressBar progressBar;
    private TextView messageText;
    private DownloadService.DownloadBinder binder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_log);
        setTitleText("更新题库数据");
        progressBar = findViewById(R.id.download_progress);
        messageText = findViewById(R.id.download_messages);
        // May be null at this point; binder() tries again on each button press.
        binder = ((ExamContext) context).createDownloadService(this);
    }

    /**
     * The binder arrives once the service is connected.
     */
    private DownloadService.DownloadBinder binder() {
        if (binder == null) binder = ((ExamContext) context).createDownloadService(this);
        return binder;
    }

    public void onDownloadBank(View view) {
        // A press while no binder is available does nothing.
        if (binder() != null) binder.startDownloadBank();
    }

    public void onDownloadCategories(View view) {
        if (binder() != null) binder.startDownload();
    }

    @Override
    public void onProgress(float progress) {
        // Progress arrives as a fraction, so 0.5 is set on the bar as 50.
        progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void onMessage(String message) {
        // Each message gets its own line, and earlier ones stay.
        messageText.append(message + "\n");
    }
}
