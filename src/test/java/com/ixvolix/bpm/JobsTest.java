/*
 * Tests each user-facing job end to end. Each test seeds preferences and the database through
 * AppTest, starts real pages, clicks their views and dialogs, and checks text, colours, icons,
 * stored rows and the next started activity. Expected dates and times are rebuilt with the same
 * DateFormat styles the pages use, so the checks follow the default locale. After a save, a page
 * finishes and starts itself again, so the tests start a fresh page to read the saved state.
 */
package com.ixvolix.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.util.Calendar;

/** One test for each job in JOBS.md, numbered as there. */
public class JobsTest extends AppTest {

    /**
     * Builds the expected text as a medium date and a short time in the default locale; m is
     * 0-based, as the database stores it.
     */
    static String dateTime(int y, int m, int d, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, hour, minute);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(c.getTime());
    }

    /**
     * Builds a date-only text, which is how test results and birthdays are shown.
     */
    static String date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(c.getTime());
    }

    @Test
    public void job01_start_launcherIsHomePageShowingDashes() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent must name HomePage.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePage.class.getName(), launch.getComponent().getClassName());
        HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();
        // With no weights or readings stored, the summary shows dashes.
        assertEquals("-", text(home, R.id.tv_weight));
        assertEquals("- / -", text(home, R.id.tv_bp));
    }

    @Test
    public void job02_homeSummary_newestWeightAndReadingColoured() {
        profile("male", 175, "cm", "kg");
        // The 95 kg weight and the 150/95 reading are older, so only the newest of each reaches
        // the summary: 70 kg on day 2 and 120/80 on day 3.
        weight(1, 0, 95);
        weight(2, 30, 70);
        reading(1, 150, 95);
        reading(3, 120, 80);
        HomePage home = start(HomePage.class);
        assertEquals("70.0 kg", text(home, R.id.tv_weight));
        // The date shown is the newest row's stored time, 08:30 on 2 January 2026.
        assertEquals(dateTime(2026, 0, 2, 8, 30), text(home, R.id.tv_weight_date));
        // At 175 cm the range is 20.7 × 1.75² = 63.4 to 26.4 × 1.75² = 80.9 kg, so 70 kg is green
        // with the good icon.
        assertEquals(GREEN, color(home, R.id.tv_weight));
        assertEquals(R.drawable.good_icon, icon(home, R.id.iv_kilo));
        assertEquals("120/80 mm Hg", text(home, R.id.tv_bp));
        assertEquals(dateTime(2026, 0, 3, 8, 0), text(home, R.id.tv_bp_date));
        assertEquals(GREEN, color(home, R.id.tv_bp_date));
        assertEquals(R.drawable.good_icon, icon(home, R.id.iv_bp));
    }

    /**
     * TILES[i] must open PAGES[i]; the two arrays are read in step, so their order must match.
     */
    static final int[] TILES = {R.id.linear_kilo, R.id.linear_tansiyon, R.id.linear_test_results, R.id.linear_personal, R.id.linear_settings};
    static final Class<?>[] PAGES = {WeightPage.class, BpmPage.class, TestResults.class, Personal.class, Settings.class};

    @Test
    public void job03_homeNavigation_eachTileOpensItsPageThroughTheInterstitial() {
        for (int i = 0; i < TILES.length; i++) {
            HomePage home = start(HomePage.class);
            // Before the click the home page holds a loaded interstitial, read through reflection.
            assertNotNull(ReflectionHelpers.getField(home, "interstitialAd"));
            click(home, TILES[i]);
            opened(home, PAGES[i]);
            // shown and dismissed, so it is spent
            assertNull(ReflectionHelpers.getField(home, "interstitialAd"));
        }
    }

    @Test
    public void job04_weightLog_newestFirstColouredWithRangeAndIdeal() {
        profile("male", 170, "cm", "kg");
        weight(1, 0, 50);
        weight(3, 0, 68);
        // The weights are inserted out of date order, so the list must sort by date and not by id:
        // day 3, then day 2, then day 1.
        weight(2, 0, 80);
        WeightPage page = start(WeightPage.class);
        assertEquals(3, rows(page, R.id.lst_kilo));
        View newest = row(page, R.id.lst_kilo, 0), middle = row(page, R.id.lst_kilo, 1), oldest = row(page, R.id.lst_kilo, 2);
        assertEquals("68.0 kg", text(newest, R.id.tv_kilo));
        assertEquals(dateTime(2026, 0, 3, 8, 0), text(newest, R.id.tv_date));
        assertEquals(GREEN, color(newest, R.id.tv_kilo));
        assertEquals(R.drawable.good_icon, icon(newest, R.id.iv_kilo_layout));
        assertEquals("80.0 kg", text(middle, R.id.tv_kilo));
        // 80 kg is above 76.3, so it is red with the up icon; 50 kg is below 59.8, so it gets the
        // down icon.
        assertEquals(RED, color(middle, R.id.tv_kilo));
        assertEquals(R.drawable.up_icon, icon(middle, R.id.iv_kilo_layout));
        assertEquals("50.0 kg", text(oldest, R.id.tv_kilo));
        assertEquals(R.drawable.down_icon, icon(oldest, R.id.iv_kilo_layout));
        assertEquals("68.0 kg", text(page, R.id.tv_last_weight));
        assertEquals(R.drawable.good_icon, icon(page, R.id.iv_last_weight));
        // The range is the BMI band times the height squared: 20.7 × 1.70² = 59.8 and 26.4 × 1.70²
        // = 76.3.
        assertEquals("59.8 - 76.3 kg", text(page, R.id.tv_normal));
        assertEquals("68.1 kg", text(page, R.id.tv_ideal));
        // Opening the page stores the newest weight as last_weight, which the profile page reads.
        assertEquals(68f, prefs().getFloat("last_weight", 0), 0);
    }

    @Test
    public void job05_addWeight_emptyFieldDoesNothingANumberIsSavedOnTop() {
        weight(1, 0, 60);
        WeightPage page = start(WeightPage.class);
        click(page, R.id.btn_update_weight);
        Dialog d = dialog();
        // An empty field and a lone dot are both rejected: the dialog stays open, no row is added
        // and the page does not restart.
        for (String typed : new String[]{"", "."}) {
            type(d, R.id.et_weight_to_be_updated, typed);
            click(d, R.id.btn_update);
            assertTrue(d.isShowing());
            assertEquals(1, count(db().get_kilo()));
            assertNull(shadowOf(page).getNextStartedActivity());
        }

        type(d, R.id.et_weight_to_be_updated, "72.5");
        click(d, R.id.btn_update);
        // A valid number is saved and WeightPage starts again, so the new row is read on a fresh
        // start.
        opened(page, WeightPage.class);
        assertFalse(d.isShowing());
        WeightPage reloaded = start(WeightPage.class);
        assertEquals(2, rows(reloaded, R.id.lst_kilo));
        assertEquals("72.5 kg", text(row(reloaded, R.id.lst_kilo, 0), R.id.tv_kilo));
        Calendar now = today();
        // The new row carries the current date and time, so the expected text is built from now.
        assertEquals(dateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), text(reloaded, R.id.tv_last_weight_date));
    }

    /** Presses Cancel on a row's delete confirmation, then Delete. */
    static void cancelThenDelete(Activity page, int list, Runnable afterCancel) {
        // The same row view is clicked twice; its delete listener still works after Cancel closes
        // the first dialog.
        View newest = row(page, list, 0);
        click(newest, R.id.iv_delete);
        // BUTTON_NEGATIVE is Cancel and BUTTON_POSITIVE is Delete on the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        afterCancel.run();
        click(newest, R.id.iv_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void job06_deleteWeight_cancelKeepsDeleteRemovesById() {
        weight(1, 0, 60);
        weight(2, 0, 65);
        WeightPage page = start(WeightPage.class);
        // The top row is the day-2 weight of 65 kg, so deleting it leaves the 60 kg one.
        cancelThenDelete(page, R.id.lst_kilo, () -> assertEquals(2, count(db().get_kilo())));
        opened(page, WeightPage.class);
        WeightPage reloaded = start(WeightPage.class);
        assertEquals(1, rows(reloaded, R.id.lst_kilo));
        assertEquals("60.0 kg", text(row(reloaded, R.id.lst_kilo, 0), R.id.tv_kilo));
    }

    @Test
    public void job07_bloodPressureLog_newestFirstColouredWithRanges() {
        // With the bands 100-139 and 60-90, 150/95 is high and red with the up icon, 90/55 is low
        // with the down icon, and 120/80 is inside and green.
        reading(1, 150, 95);
        reading(3, 120, 80);
        reading(2, 90, 55);
        BpmPage page = start(BpmPage.class);
        // BpmPage reuses the lst_kilo and tv_kilo ids of the weight layout for its readings.
        assertEquals(3, rows(page, R.id.lst_kilo));
        View newest = row(page, R.id.lst_kilo, 0), middle = row(page, R.id.lst_kilo, 1), oldest = row(page, R.id.lst_kilo, 2);
        assertEquals("120/80 mm Hg", text(newest, R.id.tv_kilo));
        assertEquals(dateTime(2026, 0, 3, 8, 0), text(newest, R.id.tv_date));
        assertEquals(GREEN, color(newest, R.id.tv_kilo));
        assertEquals(R.drawable.good_icon, icon(newest, R.id.iv_kilo_layout));
        assertEquals("90/55 mm Hg", text(middle, R.id.tv_kilo));
        assertEquals(R.drawable.down_icon, icon(middle, R.id.iv_kilo_layout));
        assertEquals("150/95 mm Hg", text(oldest, R.id.tv_kilo));
        assertEquals(RED, color(oldest, R.id.tv_kilo));
        assertEquals(R.drawable.up_icon, icon(oldest, R.id.iv_kilo_layout));
        // On this page tv_last_weight shows the newest reading.
        assertEquals("120/80 mm Hg", text(page, R.id.tv_last_weight));
        assertEquals(R.drawable.good_icon, icon(page, R.id.iv_last_weight));
        assertEquals("100-139 mm Hg", text(page, R.id.tv_systolic));
        assertEquals("60-90 mm Hg", text(page, R.id.tv_diastolic));
    }

    @Test
    public void job08_addReading_bothFieldsNeededSavedOnTop() {
        reading(1, 130, 85);
        BpmPage page = start(BpmPage.class);
        click(page, R.id.btn_update_weight);
        Dialog d = dialog();
        // The systolic value stays filled while the diastolic field is tried empty and as a dot;
        // both must be numbers to save.
        type(d, R.id.et_systolic, "118");
        for (String diastolic : new String[]{"", "."}) {
            type(d, R.id.et_diastolic, diastolic);
            click(d, R.id.btn_update);
            assertTrue(d.isShowing());
            assertEquals(1, count(db().get_tansiyon()));
        }

        type(d, R.id.et_diastolic, "76");
        click(d, R.id.btn_update);
        opened(page, BpmPage.class);
        BpmPage reloaded = start(BpmPage.class);
        assertEquals(2, rows(reloaded, R.id.lst_kilo));
        assertEquals("118/76 mm Hg", text(row(reloaded, R.id.lst_kilo, 0), R.id.tv_kilo));
    }

    @Test
    public void job09_deleteReading_removedById() {
        reading(1, 130, 85);
        reading(2, 118, 76);
        BpmPage page = start(BpmPage.class);
        // This removes the day-2 118/76 reading; below, buyuk at column 6 confirms that 130/85
        // remains.
        cancelThenDelete(page, R.id.lst_kilo, () -> assertEquals(2, count(db().get_tansiyon())));
        opened(page, BpmPage.class);
        Cursor left = db().get_tansiyon();
        assertTrue(left.moveToFirst());
        assertEquals(130f, left.getFloat(6), 0);
        assertEquals(1, left.getCount());
    }

    @Test
    public void job10_testResultsLog_everyResultNewestFirst() {
        // The dates fall in months 0, 2 and 1 (January, March, February) and are inserted out of
        // order; the list must show March first.
        db().insert_sonuc(5, 0, 2026, 190, 110, 50, 150, "mg/dL");
        // LDL 0 must show as a dash, and values such as 1.25 keep two decimals.
        db().insert_sonuc(7, 2, 2026, 5.2f, 0, 1.25f, 1.7f, "mmol/L");
        // The oldest row's triglycerides of 150 show that whole numbers print without decimals.
        db().insert_sonuc(6, 1, 2026, 200, 120, 45, 0, "mg/dL");
        TestResults page = start(TestResults.class);
        assertEquals(3, rows(page, R.id.lst_test_results));
        View newest = row(page, R.id.lst_test_results, 0);
        assertEquals(date(2026, 2, 7), text(newest, R.id.tv_date));
        assertEquals("Cholesterol: 5.2 mmol/L", text(newest, R.id.tv_chol));
        assertEquals("LDL: -", text(newest, R.id.tv_ldl));
        assertEquals("HDL: 1.25 mmol/L", text(newest, R.id.tv_hdl));
        assertEquals("Triglycerides: 1.7 mmol/L", text(newest, R.id.tv_trig));
        assertEquals(date(2026, 1, 6), text(row(page, R.id.lst_test_results, 1), R.id.tv_date));
        View oldest = row(page, R.id.lst_test_results, 2);
        assertEquals(date(2026, 0, 5), text(oldest, R.id.tv_date));
        assertEquals("Triglycerides: 150 mg/dL", text(oldest, R.id.tv_trig));
    }

    @Test
    public void job11_addTestResult_unitRevealsFieldsPickerStopsAtTodayBlankIsRefused() {
        TestResults page = start(TestResults.class);
        click(page, R.id.btn_add_test_result);
        Dialog d = dialog();
        // The value fields and the save button stay hidden until a unit is chosen.
        assertEquals(View.GONE, view(d, R.id.linear0).getVisibility());
        assertEquals(View.GONE, view(d, R.id.btn_update).getVisibility());
        click(d, R.id.rb_mgdl);
        assertEquals(View.VISIBLE, view(d, R.id.linear0).getVisibility());
        assertEquals(View.VISIBLE, view(d, R.id.btn_update).getVisibility());
        // Switching to mmol/L sets the unit the saved result must show.
        click(d, R.id.rb_mmol);

        click(d, R.id.et_date);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        long maxDate = picker.getDatePicker().getMaxDate();
        // The picker's maximum date is now, within a minute, so a future date cannot be chosen.
        assertTrue(maxDate <= System.currentTimeMillis() && maxDate > System.currentTimeMillis() - 60_000);
        // Month 4 is 0-based, so this date is 9 May 2025.
        picker.updateDate(2025, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(date(2025, 4, 9), text(d, R.id.et_date));

        // A lone dot keeps the dialog open; an entry that is all zeros is refused with a toast,
        // because 0 means not measured.
        type(d, R.id.et_chol, ".");
        click(d, R.id.btn_update);
        assertTrue(d.isShowing());
        type(d, R.id.et_chol, "0");
        click(d, R.id.btn_update);
        assertEquals("Insert at least one value", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(db().get_sonuc()));
        assertNull(shadowOf(page).getNextStartedActivity());

        // With HDL 1.4 and cholesterol still 0, one value is enough; the zero is saved and shows
        // as a dash.
        type(d, R.id.et_hdl, "1.4");
        click(d, R.id.btn_update);
        opened(page, TestResults.class);
        View saved = row(start(TestResults.class), R.id.lst_test_results, 0);
        assertEquals(date(2025, 4, 9), text(saved, R.id.tv_date));
        assertEquals("HDL: 1.4 mmol/L", text(saved, R.id.tv_hdl));
        assertEquals("Cholesterol: -", text(saved, R.id.tv_chol));

        // a date picked in a cancelled dialog is not kept: the next one saves today, as it shows
        TestResults again = start(TestResults.class);
        click(again, R.id.btn_add_test_result);
        Dialog cancelled = dialog();
        click(cancelled, R.id.et_date);
        picker = (DatePickerDialog) dialog();
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // btn_cancel closes the add dialog, and the next dialog must start again from today.
        click(cancelled, R.id.btn_cancel);
        click(again, R.id.btn_add_test_result);
        d = dialog();
        click(d, R.id.rb_mgdl);
        type(d, R.id.et_chol, "190");
        click(d, R.id.btn_update);
        Calendar now = today();
        String today = date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The new dialog's date field shows today without the picker being opened, and that date
        // is the one saved.
        assertEquals(today, text(d, R.id.et_date));
        assertEquals(today, text(row(start(TestResults.class), R.id.lst_test_results, 0), R.id.tv_date));
    }

    @Test
    public void job12_profile_maleAndFemaleInCmKg() {
        person("male", 175, 70, "cm", "kg", today());
        Personal male = start(Personal.class);
        assertEquals("Ada", text(male, R.id.tv_name));
        assertEquals("Male", text(male, R.id.tv_gender));
        assertEquals("175 cm", text(male, R.id.tv_height));
        assertEquals("70.0 kg", text(male, R.id.tv_weight));
        Calendar now = today();
        assertEquals(date(now.get(Calendar.YEAR) - 40, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)), text(male, R.id.tv_birthday));
        // BMI is weight over height in metres squared: 70 / 1.75² = 22.86, shown to one decimal as
        // 22.9.
        assertEquals("22.9", text(male, R.id.tv_bmi));
        // The normal BMI band depends on gender: 20.7 - 26.4 for this male profile and 19.1 - 25.8
        // for the female one below.
        assertEquals("20.7 - 26.4", text(male, R.id.tv_bmi_normal));
        assertEquals(GREEN, color(male, R.id.tv_bmi));
        assertEquals(R.drawable.good_icon, icon(male, R.id.iv_bmi));
        assertEquals("1639 kcal", text(male, R.id.tv_bmr));
        assertEquals("19.3 %", text(male, R.id.tv_bfr));
        assertEquals("8.0 - 24.0", text(male, R.id.tv_bfr_normal));
        assertEquals(R.drawable.good_icon, icon(male, R.id.iv_bfr));
        assertEquals("56.5 kg", text(male, R.id.tv_wwf));
        assertEquals("53.2 - 64.4", text(male, R.id.tv_wwf_normal));
        assertEquals(R.drawable.good_icon, icon(male, R.id.iv_wwf));
        // Calories are BMR times the activity level: 1639 × 1.2 = 1966.8, rounded to 1967.
        assertEquals("1967 kcal", text(male, R.id.tv_calorie));
        assertEquals("86 gr", text(male, R.id.tv_pro));
        assertEquals("258 gr", text(male, R.id.tv_carbo));
        assertEquals("55 gr", text(male, R.id.tv_fat));
        assertEquals("2331 ml", text(male, R.id.tv_water));

        person("female", 165, 60, "cm", "kg", today());
        Personal female = start(Personal.class);
        assertEquals("Female", text(female, R.id.tv_gender));
        // 60 / 1.65² = 22.04 gives 22.0, and 1347 × 1.2 = 1616.4 gives 1616 kcal.
        assertEquals("22.0", text(female, R.id.tv_bmi));
        assertEquals("19.1 - 25.8", text(female, R.id.tv_bmi_normal));
        assertEquals("1347 kcal", text(female, R.id.tv_bmr));
        assertEquals("25.6 %", text(female, R.id.tv_bfr));
        assertEquals("21.0 - 35.0", text(female, R.id.tv_bfr_normal));
        assertEquals("44.6 kg", text(female, R.id.tv_wwf));
        assertEquals("39.0 - 47.4", text(female, R.id.tv_wwf_normal));
        assertEquals("1616 kcal", text(female, R.id.tv_calorie));
    }

    @Test
    public void job13_editProfile_eachEditIsSavedAndRecomputed() {
        person("female", 165, 60, "cm", "kg", today());
        Personal page = start(Personal.class);

        // Each editor saves to MyData and redraws the page in place, without starting it again.
        click(page, R.id.iv_edit_name);
        type(dialog(), R.id.et_name_to_be_updated, "Grace");
        click(dialog(), R.id.btn_update);
        assertEquals("Grace", prefs().getString("name", ""));
        assertEquals("Grace", text(page, R.id.tv_name));

        click(page, R.id.iv_edit_height);
        // A lone dot is refused and the height dialog stays open.
        type(dialog(), R.id.et_height_to_be_updated, ".");
        click(dialog(), R.id.btn_update);
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.et_height_to_be_updated, "170");
        click(dialog(), R.id.btn_update);
        assertEquals(170f, prefs().getFloat("height", 0), 0);
        // At 170 cm, 60 / 1.70² = 20.76, shown as 20.8.
        assertEquals("20.8", text(page, R.id.tv_bmi));

        click(page, R.id.iv_edit_weight);
        type(dialog(), R.id.et_weight_to_be_updated, ".");
        click(dialog(), R.id.btn_update);
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.et_weight_to_be_updated, "72.5");
        click(dialog(), R.id.btn_update);
        assertEquals(72.5f, prefs().getFloat("last_weight", 0), 0);
        assertEquals("72.5 kg", text(page, R.id.tv_weight));
        // 72.5 / 1.70² = 25.09, shown as 25.1.
        assertEquals("25.1", text(page, R.id.tv_bmi));
        // Editing the weight here also adds a weight row, whose kilo is read back at column 6.
        Cursor logged = db().get_kilo();
        assertTrue(logged.moveToFirst());
        assertEquals(72.5f, logged.getFloat(6), 0);

        click(page, R.id.iv_edit_birthday);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // Month 6 is July; month_bd stores that same 0-based value.
        picker.updateDate(1990, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1990, prefs().getInt("year_bd", 0));
        assertEquals(6, prefs().getInt("month_bd", 0));
        assertEquals(20, prefs().getInt("day_bd", 0));
        assertEquals(date(1990, 6, 20), text(page, R.id.tv_birthday));

        click(page, R.id.iv_edit_gender);
        Dialog gender = dialog();
        assertTrue(((RadioButton) view(gender, R.id.rb_female)).isChecked());
        click(gender, R.id.rb_male);
        click(gender, R.id.btn_update);
        assertEquals("male", prefs().getString("gender", ""));
        assertEquals("Male", text(page, R.id.tv_gender));
        // Switching to male changes the BMI band to the male 20.7 - 26.4.
        assertEquals("20.7 - 26.4", text(page, R.id.tv_bmi_normal));

        // a cancelled choice is not saved by the next write, the activity level's below
        click(page, R.id.iv_edit_gender);
        click(dialog(), R.id.rb_female);
        click(dialog(), R.id.btn_cancel);

        // Position 3 of the activity spinner saves 1.725 at once and recomputes calories as BMR ×
        // 1.725, checked to within 1 kcal.
        String calories = text(page, R.id.tv_calorie);
        ((Spinner) page.findViewById(R.id.sp_activity)).setSelection(3);
        idle();
        assertEquals(1.725f, prefs().getFloat("activity", 0), 0);
        // Gender is still male, so the cancelled female choice was not written along with the
        // activity level.
        assertEquals("male", prefs().getString("gender", ""));
        float bmr = Float.parseFloat(text(page, R.id.tv_bmr).replace(" kcal", "").replace(",", ""));
        assertEquals(Math.round(bmr * 1.725f), Float.parseFloat(text(page, R.id.tv_calorie).replace(" kcal", "").replace(",", "")), 1);
        assertFalse(calories.equals(text(page, R.id.tv_calorie)));
    }

    @Test
    public void job14_settings_inLbIsSavedAndUsedEverywhere() {
        // 69 and 154 are stored as numbers only; after the switch they are read as inches and
        // pounds with no conversion.
        person("male", 69, 154, "cm", "kg", today());
        weight(1, 0, 154);
        HomePage home = start(HomePage.class);
        click(home, R.id.linear_settings);
        opened(home, Settings.class);
        Settings settings = start(Settings.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_cm_kg)).isChecked());
        // A single click saves both units.
        click(settings, R.id.rb_in_lb);
        assertEquals("in", prefs().getString("height_unit", ""));
        assertEquals("lb", prefs().getString("weight_unit", ""));
        // A fresh Settings page checks the saved in / lb button.
        assertTrue(((RadioButton) start(Settings.class).findViewById(R.id.rb_in_lb)).isChecked());

        home = start(HomePage.class);
        assertEquals("154.0 lb", text(home, R.id.tv_weight));
        assertEquals(R.drawable.good_icon, icon(home, R.id.iv_kilo));
        WeightPage weights = start(WeightPage.class);
        assertEquals("154.0 lb", text(row(weights, R.id.lst_kilo, 0), R.id.tv_kilo));
        assertEquals(R.drawable.good_icon, icon(row(weights, R.id.lst_kilo, 0), R.id.iv_kilo_layout));
        // In in / lb the band is BMI × height² / 703: 20.7 × 69² / 703 = 140.2 and 26.4 × 69² /
        // 703 = 178.8.
        assertEquals("140.2 - 178.8 lb", text(weights, R.id.tv_normal));
        Personal personal = start(Personal.class);
        assertEquals("69.0 in", text(personal, R.id.tv_height));
        // In imperial units BMI is 703 × 154 / 69² = 22.74, shown as 22.7.
        assertEquals("22.7", text(personal, R.id.tv_bmi));

        // Switching back writes cm and kg again.
        click(start(Settings.class), R.id.rb_cm_kg);
        assertEquals("cm", prefs().getString("height_unit", ""));
        assertEquals("kg", prefs().getString("weight_unit", ""));
    }

    @Test
    public void job15_back_imageAndKeyOpenHomePage() {
        // PAGES includes Settings, so its back image and back key are checked along with the other
        // pages.
        for (Class<?> page : PAGES) {
            @SuppressWarnings("unchecked")
            Activity byImage = start((Class<Activity>) page);
            click(byImage, R.id.iv_back);
            opened(byImage, HomePage.class);
            @SuppressWarnings("unchecked")
            Activity byKey = start((Class<Activity>) page);
            // Calls onBackPressed directly, as the back key would.
            byKey.onBackPressed();
            opened(byKey, HomePage.class);
        }
    }

    /**
     * Settings is not in this list, so only these five pages are checked for a banner.
     */
    static final Class<?>[] BANNER_PAGES = {HomePage.class, WeightPage.class, BpmPage.class, TestResults.class, Personal.class};

    @Test
    public void job16_ads_bannerOnEveryPageAndInterstitialUnlessNoAdsMode() {
        for (boolean noAds : new boolean[]{false, true}) {
            // The preference is set before each page starts, so the page reads the new mode when
            // it starts.
            prefs().edit().putBoolean("no_ads_mode", noAds).commit();
            for (Class<?> page : BANNER_PAGES) {
                @SuppressWarnings("unchecked")
                Activity a = start((Class<Activity>) page);
                LinearLayout banner = a.findViewById(R.id.banner);
                // With ads on, the banner holds exactly one child, an AdView; in no-ads mode it
                // stays empty.
                assertEquals(page.getSimpleName(), noAds ? 0 : 1, banner.getChildCount());
                if (!noAds) {
                    assertTrue(banner.getChildAt(0) instanceof AdView);
                }
            }
            // In no-ads mode HomePage loads no interstitial, so the field stays null.
            assertEquals(noAds, ReflectionHelpers.getField(start(HomePage.class), "interstitialAd") == null);
        }
    }
}
