package com.drarifen.xggplatform.ui.shortvideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.config.STARTUS;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity;
import com.drarifen.xggplatform.ui.shortvideo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the short-video recording screen. Camera recording is a device this build does not
 * have, so "录制" films nothing: it writes a small placeholder .mp4 (an MP4 file-type header) into
 * the app's cache and hands that file on as the recording. A caller waiting for a result (a video
 * pick such as AskVideoActivity's, request 1001) gets the file's uri as the result data; started
 * from MainActivity, the screen goes on to AskVideoActivity, the video upload of the account's kind,
 * with the file's uri as the Intent's data, which it takes as the chosen video; like the app's own
 * edit callers it opens it to edit (a non-empty Config.VALUE) with the account's photos under
 * "image" (a company's images, a seeker's resume images), so the upload keeps them. The preview and
 * encoding extras MainActivity sends only matter to a camera and are not read.
 */
public class VideoRecordActivity extends AppCompatActivity {

    /**
     * ftyp box: size 24, brand isom, minor version 512, compatible brands isom and mp41.
     */
    private static final byte[] PLACEHOLDER_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("拍摄视频");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView tips = new TextView(this);
        tips.setText("此设备无相机录制，点击录制生成一段占位视频");
        Button record = new Button(this);
        record.setText("录制");
        record.setOnClickListener(v -> record());
        layout.addView(tips);
        layout.addView(record);
        setContentView(layout);
    }

    private void record() {
        File file = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PLACEHOLDER_MP4);
        } catch (IOException e) {
            ToastUtils.s(this, "录制失败");
            return;
        }
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } else {
            String token = App.getInstence().getUserData().getAccess_token();
            Observable<List<String>> images = App.getInstence().getUserType() == STARTUS.TOCOMPANY
                    ? APIServer.getInstence().getServer().getMyComPany(token).map(d -> d.getResult().image)
                    : APIServer.getInstence().getServer().getUserInfo(token).map(d -> d.getResult().resume.image);
            images.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(image -> {
                Intent intent = new Intent(this, AskVideoActivity.class);
                intent.putExtra(Config.KEY, App.getInstence().getUserType().toString());
                intent.putExtra(Config.VALUE, "--");
                if (image != null) intent.putStringArrayListExtra("image", new ArrayList<>(image));
                intent.setData(Uri.fromFile(file));
                startActivity(intent);
                finish();
            }, e -> ToastUtils.s(this, e.getMessage()));
        }
    }
}
