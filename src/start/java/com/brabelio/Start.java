/*
 * Drives the launch by hand, because Robolectric records started activities rather than launching
 * them. A stack of activity controllers mirrors the back stack: each started intent is built and
 * set up on top, and finished activities are popped so the one beneath resumes. Text views are
 * printed by a depth-first walk, and any clickable view labelled 同意 or 开始使用 is clicked. After the
 * loop, the front activity's decor view is drawn into a bitmap.
 */
package com.brabelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelio.exam.ExamContext;
import com.brabelio.exam.activity.AppStart;
import com.brabelio.exam.activity.MainActivity;
import com.brabelio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as a phone would, with Robolectric as its host, against the stub server: prints
 * each screen, agrees and reads the help, and saves the main screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        ExamContext app = (ExamContext) RuntimeEnvironment.getApplication();
        app.setServerDomain(server.getUrl());
        // The top of the deque is the activity in front; push and pop keep it in step with the
        // app's own starts and finishes.
        Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
        tasks.push(Robolectric.buildActivity(AppStart.class).setup());
        // Stops once MainActivity is in front, or after 3000 rounds of at least 10 ms each, about
        // 30 seconds, so a stalled start still ends.
        for (int i = 0; i < 3000 && !(tasks.peek().get() instanceof MainActivity); i++) {
            // Runs the main-thread tasks already posted, then sleeps so background threads can
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Each recorded start is taken off Robolectric's queue once, here.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component, such as an implicit one, is consumed and ignored.
            if (next != null && next.getComponent() != null) {
                // Prints the screen being left as it now stands, unless it is already finishing.
                if (!tasks.peek().get().isFinishing()) print(tasks.peek().get());
                // Pausing before the next setup keeps the lifecycle order of a real launch.
                tasks.peek().pause();
                // Passing the intent lets the new activity read its extras; asSubclass throws at
                // once if the named class is not an activity.
                tasks.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
                shadowOf(Looper.getMainLooper()).idle();
                print(tasks.peek().get());
                // A click that starts another activity is picked up in the next round.
                click(tasks.peek().get().getWindow().getDecorView());
            }
            // Unwinds every finished activity off the top but never the last one, so peek stays
            // valid; the new front is resumed only if it is not finishing too.
            while (tasks.size() > 1 && tasks.peek().get().isFinishing()) {
                tasks.pop();
                if (!tasks.peek().get().isFinishing()) tasks.peek().resume();
            }
        }
        // Lets the main screen run its pending work before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = tasks.peek().get().getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of 0 makes createBitmap throw,
        // and NATIVE graphics mode is what gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value of 100 has no effect on lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
        server.stop();
    }

    /**
     * Prints the class's simple name and title, then every shown, non-empty TextView below the
     * decor view, depth first.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown checks the whole chain of parents, so text under a hidden parent is skipped,
        // while the walk still visits its children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // The instanceof test in the loop condition turns any view that is not a group into a
        // leaf.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void click(View view) {
        // contentEquals compares characters exactly, so spans on a label do not matter but extra
        // spaces do.
        if (view instanceof TextView && view.isClickable()
                && ("同意".contentEquals(((TextView) view).getText()) || "开始使用".contentEquals(((TextView) view).getText()))) {
            System.out.println("-> " + ((TextView) view).getText());
            view.performClick();
        }
        // The walk goes on after a click, so every matching view in the tree is clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i));
        }
    }
}
