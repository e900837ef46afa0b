/*
 * A Robolectric test with native graphics that gets the shared ApiStandIn server, builds and sets
 * up LoginActivity, then walks its decor view tree depth-first to print each TextView's text, or
 * its hint in brackets when the text is empty. It then draws the decor into an ARGB bitmap and
 * writes that bitmap to a PNG file.
 */
package com.dradevel.sdk.milusdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.ApiStandIn;

/**
 * The start (README): the stand-in API server on the loopback, then the SDK's login screen under
 * Robolectric; prints the texts it shows and saves it to target/login-screen.png. Not part of the
 * default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenStart {
    @Test
    public void start() throws Exception {
        // Must run before buildActivity, whose setup creates, starts and resumes the activity.
        ApiStandIn.shared();
        System.out.println("API stand-in listening on 127.0.0.1:" + ApiStandIn.DEFAULT_PORT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The decor has a size only because setup made it visible and laid it out; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/login-screen.png");
    }

    /**
     * Views that are neither TextView nor ViewGroup are skipped; an EditText counts as a TextView,
     * so an empty field prints its hint.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
