/*
 * Drives the QR code screens from end to end in Robolectric. scan() draws a real QR image of the
 * given text, passes that picture to the camera through a system property and fires the preview
 * surface callbacks. It then waits for the scanner's 200 ms vibration, which shows that a code was
 * handled. follow() builds the screen the scanner or a page last started, and keeps its controller
 * so closeScreens can shut everything down. The tests check how app codes, web addresses and
 * unknown codes are routed. They then use the comment, vote, rich-text and questionnaire screens
 * and check what the server recorded.
 */
package com.quameza.android114.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.code.CaptureActivity;
import com.quameza.android114.ui.code.CodeCommentActivity;
import com.quameza.android114.ui.code.CodeInvestgationActivity;
import com.quameza.android114.ui.code.CodeInvestgationResultActivity;
import com.quameza.android114.ui.code.CodeRichtextActivity;
import com.quameza.android114.ui.code.CodeVoteActivity;
import com.quameza.android114.ui.code.CodeVoteResultActivity;
import com.quameza.android114.ui.mall.MallProductDetail;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The QR code jobs: the scanner decodes the code its camera sees and opens what it names; the
 * comment, vote, rich-text and questionnaire screens (data: stubs/server/data/qrcodes.json).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeTest extends AppTest {
    /**
     * The query parameter name that appCode puts before the Base64 payload. Texts without it
     * exercise the scanner's other paths, such as web addresses and unknown codes.
     */
    private static final String MARKER = "bj114_lifeassistant_qrcode";

    /**
     * Every controller made by open(), in the order the screens were started. closeScreens uses
     * it, and a test can pause and resume the last one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after each test so no activity from one test is still alive in the next.
     */
    @After
    public void closeScreens() {
        // Walks backwards so a screen is torn down before the screen that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** A code of this app: the marker, one separator, then the Base64 JSON naming the screen. */
    private static String appCode(String json) {
        // Builds a web address whose only query parameter is the marker. Its value is the UTF-8
        // JSON in standard Base64.
        return "http://m.quameza.example/qr?" + MARKER + "="
                + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens the scanner with the home page's scan button, its camera looking at a QR code of this
     * text, and waits until the scanner has handled the decoded code (it vibrates).
     */
    private CaptureActivity scan(String text) throws Exception {
        // The writer scales the code to fill the requested 300 by 300 matrix, so each matrix cell
        // maps to one pixel of the image below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set cells become black pixels (0) and the rest white (0xFFFFFF), which gives the
                // contrast a decoder needs.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("qrcode", ".png");
        // The picture only has to last for this run, so the file is removed when the JVM exits.
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        // The camera manager is told to use this picture as its frame through the system property
        // named by its own constant. This is how the scanner "sees" the code.
        System.setProperty(com.google.zxing.client.android.camera.CameraManager.PICTURE_PROPERTY, png.getPath());
        // Gives every media source a 300 ms duration and no preparation delay, so the shadow media
        // player accepts any sound the scanner loads after a decode.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

        startApp();
        click(R.id.scanCode);
        CaptureActivity scanner = follow(page(), CaptureActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // The fake surface holder never calls its callbacks by itself. Calling surfaceCreated here
        // is what starts the preview and therefore the decoding.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        final Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is the only signal the test waits on that a decode was handled. The 200 ms
        // length then confirms it came from that step.
        assertTrue("decoded", waitUntil(() -> shadowOf(vibrator).isVibrating()));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        return scanner;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, as a
        // launch from another screen would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets posted work and server replies finish, so the screen is loaded before a test looks
        // at it.
        settle();
        return controller.get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Fails early if the screen that was started is not the one the test expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Scans an app code for this service and parameter and opens the screen it names. */
    private <T extends Activity> T scanAndOpen(String service, String param, Class<T> type) throws Exception {
        // The JSON is built by joining strings, so service and param must not contain quotes or
        // backslashes.
        CaptureActivity scanner = scan(appCode("{\"service\":\"" + service + "\",\"param\":\"" + param + "\"}"));
        return follow(scanner, type);
    }

    // ---- scan and open ----

    @Test
    public void scanOpensTheScreenTheCodeNames() throws Exception {
        // The vote code must open the vote screen, with the decoded JSON passed unchanged in the
        // "data" extra.
        CaptureActivity scanner = scan(appCode("{\"service\":\"QrcodeVote\",\"param\":\"VT3001\"}"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CodeVoteActivity.class.getName(), next.getComponent().getClassName());
        JSONObject data = new JSONObject(next.getStringExtra("data"));
        assertEquals("QrcodeVote", data.getString("service"));
        assertEquals("VT3001", data.getString("param"));
    }

    @Test
    public void scannedProductCodeOpensTheProductById() throws Exception {
        CaptureActivity scanner = scan(appCode("{\"service\":\"QrcodeCommodity\",\"productId\":\"P88\"}"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MallProductDetail.class.getName(), next.getComponent().getClassName());
        // A product code's productId is rewritten into the {"id": ...} shape that the product page
        // reads.
        assertEquals("{\"id\":\"P88\"}", next.getStringExtra("data"));
    }

    @Test
    public void scannedWebAddressOpensTheBrowser() throws Exception {
        // Text that is a plain web address, without the marker, is handed to the system viewer as
        // an ACTION_VIEW intent.
        CaptureActivity scanner = scan("http://www.example.com/news/1.html");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://www.example.com/news/1.html", next.getDataString());
    }

    @Test
    public void unknownCodeIsRefusedAndScanningGoesOn() throws Exception {
        // Text that is neither an app code nor a web address gets the refusal toast and opens
        // nothing.
        final CaptureActivity scanner = scan("ISBN 978-7-111-00000-0");
        assertEquals("该二维码不是114有效二维码,暂无法识别!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // the preview restarted: the same code is decoded and refused again
        ShadowToast.reset();
        // Clearing the toasts and waiting for a new one proves the preview restarted: the same
        // picture is decoded and refused a second time.
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() > 0));
    }

    @Test
    public void appCodeOfAnUnknownServiceIsRefused() throws Exception {
        // A correctly formed app code whose service is not handled is refused the same way as
        // unknown text.
        CaptureActivity scanner = scan(appCode("{\"service\":\"QrcodeNews\",\"param\":\"X\"}"));
        assertEquals("该二维码不是114有效二维码,暂无法识别!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    // ---- comments ----

    @Test
    public void readsPagesPostsAndRepliesToComments() throws Exception {
        CodeCommentActivity page = scanAndOpen("QrcodeComment", "CM2001", CodeCommentActivity.class);
        View screen = page.getWindow().getDecorView();
        assertTrue(textOf(screen).contains("老北京炸酱面馆"));
        assertTrue(textOf(screen).contains("共有 12 条评论"));
        ExpandableListView list = page.findViewById(R.id.comment_list);
        // The first page shows 10 of the 12 comments. The button found below loads the other 2.
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());

        Button more = findButton(list, "查看更多评论");
        more.performClick();
        settle();
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());

        ((EditText) page.findViewById(R.id.content)).setText("酱再多一点就好了");
        page.findViewById(R.id.commentSub).performClick();
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A posted comment is put at group 0. Without a login it is stored under the guest name.
        JSONObject top = (JSONObject) list.getExpandableListAdapter().getGroup(0);
        assertEquals("酱再多一点就好了", top.getString("content"));
        assertEquals("游客", top.getString("username"));

        // reply to the second comment (the newest of the data)
        View reply = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        ((EditText) reply.findViewById(R.id.reContent)).setText("同意");
        reply.findViewById(R.id.reply).performClick();
        settle();
        // Record 0 is the comment posted above, so the reply is record 1. Its reContent holds the
        // text of the comment it answers.
        JSONObject stored = server.records("qrcComments").get(1);
        assertEquals("同意", stored.getString("content"));
        assertEquals("性价比高。", stored.getString("reContent"));
    }

    /**
     * Depth-first search for the first Button whose whole text equals the given text. Returns null
     * when no such button exists.
     */
    private static Button findButton(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentRulesAskForLoginAndText() throws Exception {
        // This comment board is for registered users only, so opening it starts the login screen
        // at once.
        CodeCommentActivity page = scanAndOpen("QrcodeComment", "CM2002", CodeCommentActivity.class);
        // registered users only: the login opens
        assertEquals(UserLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // logged in there, the user comes back
        page.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("usr", "zhangsan").commit();
        // Pausing and resuming the last controller acts like coming back from the login screen.
        // The page then reloads with the login now stored in preferences.
        opened.get(opened.size() - 1).pause().resume();
        settle();
        assertTrue(textOf(page.getWindow().getDecorView()).contains("社区活动室意见箱"));
        EditText content = page.findViewById(R.id.content);
        page.findViewById(R.id.commentSub).performClick();
        // An empty comment sets an error on the field and nothing is sent.
        assertEquals("请输入正确的评论内容", content.getError().toString());
        content.setText("周三晚上开放吗？");
        page.findViewById(R.id.commentSub).performClick();
        settle();
        // The stored comment takes its username from the preferences and is marked as coming from
        // a registered user.
        assertEquals("zhangsan", server.records("qrcComments").get(0).getString("username"));
        assertEquals("WEBREGIST", server.records("qrcComments").get(0).getString("userType"));
    }

    // ---- votes ----

    @Test
    public void votesAndSeesTheResultWithPercentages() throws Exception {
        CodeVoteActivity page = scanAndOpen("QrcodeVote", "VT3001", CodeVoteActivity.class);
        assertTrue(textOf(page.getWindow().getDecorView()).contains("广场舞比赛"));
        ((RadioGroup) page.findViewById(R.id.vote_group)).check(32);
        page.findViewById(R.id.vote_submit).performClick();
        settle();
        assertEquals("投票成功，谢谢您的参与！", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"32\"]", server.records("qrcVotes").get(0).getJSONArray("choiceIds").toString());

        page.findViewById(R.id.query_result).performClick();
        CodeVoteResultActivity result = follow(page, CodeVoteResultActivity.class);
        String shown = textOf(result.getWindow().getDecorView());
        // The shares are each count over the total of 11: 4/11 = 36.36% and 6/11 = 54.55%, rounded
        // to two places.
        assertTrue(shown, shown.contains("周末社区活动选哪个？(总投票人数:11)"));
        assertTrue(shown, shown.contains("(36.36%)\n4票\n广场舞比赛"));
        assertTrue(shown, shown.contains("(54.55%)\n6票\n亲子阅读会"));
    }

    @Test
    public void aVoteWithoutVotesShowsZeroShares() throws Exception {
        // The login is stored before the screen opens, so no login screen comes in between.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("usr", "zhangsan").commit();
        CodeVoteActivity page = scanAndOpen("QrcodeVote", "VT3003", CodeVoteActivity.class);
        page.findViewById(R.id.query_result).performClick();
        String shown = textOf(follow(page, CodeVoteResultActivity.class).getWindow().getDecorView());
        // With no votes at all, each choice shows 0.00% and 0 votes.
        assertTrue(shown, shown.contains("(0.00%)\n0票\n同意"));
    }

    @Test
    public void voteRules() throws Exception {
        CodeVoteActivity multi = scanAndOpen("QrcodeVote", "VT3002", CodeVoteActivity.class);
        // several choices of a multiple-choice poll
        ((android.widget.CheckBox) multi.findViewById(41)).setChecked(true);
        ((android.widget.CheckBox) multi.findViewById(43)).setChecked(true);
        multi.findViewById(R.id.vote_submit).performClick();
        settle();
        assertEquals("[\"41\",\"43\"]", server.records("qrcVotes").get(0).getJSONArray("choiceIds").toString());
        // nothing chosen: refused
        multi.findViewById(R.id.vote_submit).performClick();
        settle();
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        // Only the first submit reached the server.
        assertEquals(1, server.records("qrcVotes").size());
    }

    // ---- rich text ----

    @Test
    public void showsScannedPicturesAndText() throws Exception {
        CodeRichtextActivity page = scanAndOpen("QrcodeRichtext", "RT1001", CodeRichtextActivity.class);
        assertEquals("故宫博物院导览", ((TextView) page.findViewById(R.id.imgtxt_title)).getText().toString());
        Gallery gallery = page.findViewById(R.id.code_gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        // Picture addresses are the server's image base plus the path from the data. The gallery
        // opens on the second of the three pictures.
        assertEquals(server.baseImageUrl() + "/qrcode/gugong_2.jpg", gallery.getAdapter().getItem(1));
        assertEquals(1, gallery.getSelectedItemPosition());
    }

    // ---- questionnaire ----

    @Test
    public void answersTheQuestionnaire() throws Exception {
        CodeInvestgationActivity page = scanAndOpen("QrcodeInvestgation", "IV1", CodeInvestgationActivity.class);
        RadioGroup options = page.findViewById(R.id.question_group);
        // Going on without a chosen option shows a toast and stays on the first question.
        page.findViewById(R.id.nextProblem).performClick();
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        options.check(1);
        page.findViewById(R.id.nextProblem).performClick();
        // After the first answer, the counter shows the second of two questions.
        assertEquals("2/2题", ((TextView) page.findViewById(R.id.question_cur)).getText().toString());
        options.check(3);
        page.findViewById(R.id.nextProblem).performClick();
        CodeInvestgationResultActivity result = follow(page, CodeInvestgationResultActivity.class);
        // The result screen lists the chosen option ids in the order they were answered.
        assertEquals("[1, 3]", ((TextView) result.findViewById(R.id.question_myself)).getText().toString());
    }
}
