/*
 * Calls helpers directly, outside any screen: the CSV and PDF writers, the PNG-saving task, the
 * network receiver, the wait dialogs, two adapters and the font-loading text views. The outlay and
 * items builders give the file writers a mixed list. In that list, sections, works, total rows,
 * percent works and plain strings each become a different kind of row. Each test launches the
 * activity first and passes it as the Context. The file tests also make the output folder before
 * writing.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Adapters.OutlayItemAdapter;
import com.BELDEREX.RuSmeta.Adapters.SimpleListViewAdapter;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.Data.ProcentWork;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Task.SaveImageTask;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.DebugUtility;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;
import com.BELDEREX.RuSmeta.Utils.NetworkChangeReceiver;
import com.BELDEREX.RuSmeta.Utils.OutFileCreator;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.textviewpluslib.TextViewPlus;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parts that no screen of this edition starts, each called as its callers would. */
public class PartsTest extends AppTest {

    /**
     * Only name and details are set, and the name becomes the output file's name.
     */
    private Outlay outlay() {
        Outlay outlay = new Outlay();
        outlay.setNameOutlayWork("Квартира");
        outlay.setDetailsOutlayWork("ул. Ленина, 1");
        return outlay;
    }

    /**
     * Builds one of each item kind in the order the outlay view lists them: a section, a work of
     * 10 × 350, and a total row whose sum is set directly. Then come a percent work, whose count
     * is the percent and whose cost is the base, and a trailing note string.
     */
    private List<Object> items() {
        List<Object> items = new ArrayList<>();
        Section section = new Section();
        section.setName("1 Отделочные работы");
        items.add(section);
        Work work = new Work();
        work.setName("1.1 Шпаклёвка стен");
        work.setUnits("м2");
        work.setCount(10);
        work.setCost(350);
        items.add(work);
        Work total = new Work();
        total.setName("Итого");
        total.setSum(3500);
        items.add(total);
        ProcentWork procent = new ProcentWork();
        procent.setName("2.1 Уборка*");
        procent.setCount(10);
        procent.setCost(3500);
        items.add(procent);
        items.add("*Процент от стоимости всех работ сметы, который берут за уборку и вывоз мусора.");
        return items;
    }

    @Test
    public void outlayItemsGoToCsv() throws Exception {
        launch();
        new File(OutFileCreator.FILE).mkdirs();
        String path = OutFileCreator.createOutFile(activity, outlay(), items(), OutFileCreator.OUT_FILE_TYPE.CSV, ControlStyle.TYPE_UI.WORKS);
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        assertTrue(path.endsWith("Квартира.csv"));
        // Rows are semicolon-separated quoted fields, and the WORKS type puts this title in the
        // fourth cell.
        assertTrue(lines.contains("\"\";\"\";\"\";\"Примерная смета\""));
        assertTrue(lines.contains("\"1 Отделочные работы\""));
        assertTrue(lines.contains("\"1.1 Шпаклёвка стен\";\"\";\"\";\"\";\"м2\";\"10.0\";\"350.0\";\"3500.0\""));
        // A total row has an unquoted empty units field, and only its sum is filled.
        assertTrue(lines.contains("\"Итого\";\"\";\"\";\"\";;\"\";\"\";\"3500.0\""));
        // The percent row shows % as its unit and leaves the cost column empty. Its sum is 10
        // percent of 3500, that is 350.0.
        assertTrue(lines.contains("\"2.1 Уборка*\";\"\";\"\";\"\";\"%\";\"10.0\";\"\";\"350.0\""));
        // a note longer than 65 characters is split over rows
        assertTrue(lines.contains("\"*Процент от стоимости всех работ сметы, который берут за уборку и\""));
        // The split falls at a space, and the second row keeps that leading space.
        assertTrue(lines.contains("\" вывоз мусора.\""));
    }

    @Test
    public void outlayItemsGoToPdf() throws Exception {
        launch();
        new File(OutFileCreator.FILE).mkdirs();
        // The MATERIALS type switches the PDF heading to the materials statement.
        String path = OutFileCreator.createOutFile(activity, outlay(), items(), OutFileCreator.OUT_FILE_TYPE.PDF, ControlStyle.TYPE_UI.MATERIALS);
        PdfReader reader = new PdfReader(path);
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        // The extracted text is passed as the assertion message, so a failure shows what the page
        // held.
        assertTrue(text, text.contains("Ведомость материалов"));
        assertTrue(text, text.contains("1.1 Шпаклёвка стен"));
        assertTrue(text, text.contains("350.0"));
    }

    @Test
    public void saveImageTaskWritesPngToDownloads() {
        launch();
        ImageView image = new ImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A one-slot array lets the callback lambda store the result. Null means the task has not
        // finished yet.
        final Boolean[] result = new Boolean[1];
        new SaveImageTask(activity, ControlStyle.TYPE_UI.WORKS).execute(image, "plan",
                (SaveImageTask.OnSaveImageCompleteInterface) saved -> result[0] = saved);
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        // The file takes the given name plus .png and lands in the downloads folder under the
        // app's temp path.
        assertTrue(new File(DebugUtility.getTempPath(activity, SaveImageTask.DOWNLOADS_FOLDER), "plan.png").length() > 0);
    }

    @Test
    public void networkReceiverReportsOnlineAndOffline() {
        launch();
        final List<Boolean> reports = new ArrayList<>();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(reports::add);
        // Robolectric's default active network counts as online, so the first report is true.
        // Clearing the active network makes the next report false.
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList(true, false), reports);
    }

    @Test
    public void waitDialogsShowMessageAndTypeColouredSpinner() {
        launch();
        // The third argument decides whether the dialog is shown at once, and an empty message
        // hides the text view.
        Dialog dialog = DialogUtility.getWaitDialog(activity, "Подождите…", true);
        assertTrue(dialog.isShowing());
        assertEquals("Подождите…", ((TextView) dialog.findViewById(R.id.textTextView)).getText().toString());
        Dialog silent = DialogUtility.getWaitDialog(activity, "", false);
        assertEquals(View.GONE, silent.findViewById(R.id.textTextView).getVisibility());
        assertFalse(silent.isShowing());

        // The TYPE_UI picks the spinner frames: MATERIALS gives the green set, and the second
        // frame's animation is already running.
        Dialog green = DialogUtility.getWaitDialogRed(activity, "", true, false, ControlStyle.TYPE_UI.MATERIALS);
        ImageView anim1 = (ImageView) green.findViewById(R.id.anim1);
        assertEquals(R.drawable.ic_send_smeta_green_1, shadowOf(anim1.getDrawable()).getCreatedFromResId());
        assertTrue(((AnimationDrawable) ((ImageView) green.findViewById(R.id.anim2)).getDrawable()).isRunning());
    }

    @Test
    public void adaptersBindTheirRows() {
        launch();
        Work work = new Work();
        work.setName("Шпаклёвка стен");
        work.setCount(2.5);
        work.setCost(100);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        OutlayItemAdapter adapter = new OutlayItemAdapter(activity, Arrays.asList(work));
        OutlayItemAdapter.SimpleViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, 0);
        // The row shows count and cost with two decimals, and the sum is computed as 2.5 × 100 =
        // 250.00.
        assertEquals(Arrays.asList("Шпаклёвка стен", "2.50", "100.00", "250.00"), Arrays.asList(holder.LIOutlayViewName.getText().toString(),
                holder.LIOutlayViewCount.getText().toString(), holder.LIOutlayViewCost.getText().toString(), holder.LIOutlayViewSum.getText().toString()));

        Section unit = new Section();
        // Names hold HTML markup, which the adapter renders, so the superscript reads as a plain 2
        // in the text.
        unit.setName("м<sup>2</sup>");
        View row = new SimpleListViewAdapter(activity, new ArrayList<>(Arrays.asList(unit))).getView(0, null, new FrameLayout(activity));
        assertEquals("м2", ((TextView) row.findViewById(R.id.simple_name)).getText().toString());
    }

    @Test
    public void plusViewsLoadFontsFromAssetsAndCapitalise() {
        launch();
        TextViewPlus text = new TextViewPlus(activity);
        // setCustomFont returns whether the asset font loaded: true for the app's digit keyboard
        // font, and false for a missing file.
        assertTrue(text.setCustomFont(activity, activity.getString(R.string.digitKeyboardFont)));
        assertFalse(text.setCustomFont(activity, "fonts/missing.otf"));
        text.setText("смета");
        // setTextAllCaps upper-cases the view's current text itself.
        text.setTextAllCaps();
        assertEquals("СМЕТА", text.getText().toString());
        EditTextPlus edit = new EditTextPlus(activity);
        assertTrue(edit.setCustomFont(activity, activity.getString(R.string.digitKeyboardFont)));
        assertFalse(edit.setCustomFont(activity, "fonts/missing.otf"));
    }
}
