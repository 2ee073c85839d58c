package com.ixvolix.bpm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.util.Calendar;

/** The rules the jobs rest on: bands at their edges, order, age, units, the ad paths. */
public class RulesTest extends AppTest {

    static final int DOWN = R.drawable.down_icon, GOOD = R.drawable.good_icon, UP = R.drawable.up_icon;

    /**
     * Adds the weights one after another, each the newest, and checks the icon that HomePage,
     * WeightPage's header and list, and Personal give it. At 100 cm the BMI is the weight itself;
     * at 70 in the weights are the nearest tenths of a pound on each side of an edge.
     */
    void bands(String gender, float height, String unit, float[] weights) {
        profile(gender, height, unit, unit.equals("cm") ? "kg" : "lb");
        int[] expected = {DOWN, GOOD, GOOD, UP};
        for (int i = 0; i < weights.length; i++) {
            weight(count(db().get_kilo()) + 1, 0, weights[i]);
            String at = gender + " " + weights[i] + " " + unit;
            HomePage home = start(HomePage.class);
            assertEquals(at, expected[i], icon(home, R.id.iv_kilo));
            assertEquals(at, expected[i] == GOOD ? GREEN : RED, color(home, R.id.tv_weight));
            WeightPage page = start(WeightPage.class);
            assertEquals(at, expected[i], icon(page, R.id.iv_last_weight));
            assertEquals(at, expected[i], icon(row(page, R.id.lst_kilo, 0), R.id.iv_kilo_layout));
            // WeightPage saved it as last_weight, which Personal reads
            assertEquals(at, expected[i], icon(start(Personal.class), R.id.iv_bmi));
        }
    }

    @Test
    public void bmiBands_maleAndFemale_bothEndsInclusive_inCmAndInches() {
        bands("male", 100, "cm", new float[]{20.6f, 20.7f, 26.4f, 26.5f});
        bands("female", 100, "cm", new float[]{19.0f, 19.1f, 25.8f, 25.9f});
        bands("male", 70, "in", new float[]{144.2f, 144.3f, 183.9f, 184.0f});
        bands("female", 70, "in", new float[]{133.1f, 133.2f, 179.8f, 179.9f});
    }

    @Test
    public void bloodPressureBands_edgesInclusive_lowBeforeHigh() {
        float[][] readings = {{99, 70}, {100, 60}, {139, 90}, {140, 80}, {120, 91}, {120, 59}, {150, 55}};
        int[] expected = {DOWN, GOOD, GOOD, UP, UP, DOWN, DOWN};
        for (int i = 0; i < readings.length; i++) {
            reading(i + 1, readings[i][0], readings[i][1]);
        }
        BpmPage page = start(BpmPage.class);
        for (int i = 0; i < readings.length; i++) {
            View row = row(page, R.id.lst_kilo, readings.length - 1 - i);
            String at = text(row, R.id.tv_kilo);
            assertEquals(at, expected[i], icon(row, R.id.iv_kilo_layout));
            assertEquals(at, expected[i] == GOOD ? GREEN : RED, color(row, R.id.tv_kilo));
        }
        // the newest, 150/55, is low on one side and high on the other
        assertEquals(DOWN, icon(page, R.id.iv_last_weight));
        assertEquals(RED, color(page, R.id.tv_last_weight));
        HomePage home = start(HomePage.class);
        assertEquals(DOWN, icon(home, R.id.iv_bp));
        assertEquals(RED, color(home, R.id.tv_bp));
    }

    /** year, month, day, hour, minute; row k (from 1) holds the value k. */
    static final int[][] WHEN = {
            {2026, 0, 1, 8, 0}, {2026, 1, 1, 8, 0}, {2025, 11, 31, 23, 59}, {2026, 0, 2, 8, 0},
            {2026, 0, 1, 9, 0}, {2026, 0, 1, 8, 1}, {2026, 0, 1, 8, 0}};
    /** by year, month, day, hour, minute, then the higher id (7 over 1) */
    static final int[] NEWEST_FIRST = {2, 4, 5, 6, 7, 1, 3};

    @Test
    public void newestFirst_downToMinuteThenId() {
        for (int k = 1; k <= WHEN.length; k++) {
            int[] w = WHEN[k - 1];
            db().insert_kilo(w[2], w[1], w[0], w[3], w[4], k);
            db().insert_tansiyon(w[2], w[1], w[0], w[3], w[4], 100 + k, 60 + k);
        }
        Activity weights = start(WeightPage.class), readings = start(BpmPage.class);
        for (int i = 0; i < NEWEST_FIRST.length; i++) {
            int k = NEWEST_FIRST[i];
            assertEquals(k + ".0 kg", text(row(weights, R.id.lst_kilo, i), R.id.tv_kilo));
            assertEquals((100 + k) + "/" + (60 + k) + " mm Hg", text(row(readings, R.id.lst_kilo, i), R.id.tv_kilo));
        }
        // HomePage shows the newest left each time the newest is deleted
        for (int k : NEWEST_FIRST) {
            HomePage home = start(HomePage.class);
            assertEquals(k + ".0 kg", text(home, R.id.tv_weight));
            assertEquals((100 + k) + "/" + (60 + k) + " mm Hg", text(home, R.id.tv_bp));
            db().delete_kilo(String.valueOf(k));
            db().delete_tansiyon(String.valueOf(k));
        }

        // test results have no time: year, month, day, then the higher id (5 over 1)
        int[] results = {1, 2, 3, 4, 7};
        for (int k = 1; k <= results.length; k++) {
            int[] w = WHEN[results[k - 1] - 1];
            db().insert_sonuc(w[2], w[1], w[0], k, 0, 0, 0, "mg/dL");
        }
        Activity page = start(TestResults.class);
        int[] expected = {2, 4, 5, 1, 3};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("Cholesterol: " + expected[i] + " mg/dL", text(row(page, R.id.lst_test_results, i), R.id.tv_chol));
        }
    }

    /** The BMR of a 70 kg, 175 cm man born 40 years before the given day. */
    String bmrBornOn(Calendar day) {
        person("male", 175, 70, "cm", "kg", day);
        return text(start(Personal.class), R.id.tv_bmr);
    }

    @Test
    public void personalAge_countsTheBirthdayOnceReached() {
        // 1909.25 - 6.75 x age
        assertEquals("1639 kcal", bmrBornOn(today()));
        Calendar tomorrow = today();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("1646 kcal", bmrBornOn(tomorrow));
    }

    @Test
    public void personalInLb_maleAndFemale_convertsPoundsAndInches_macrosInOz() {
        person("male", 69, 154, "in", "lb", today());
        Personal page = start(Personal.class);
        assertEquals("69.0 in", text(page, R.id.tv_height));
        assertEquals("154.0 lb", text(page, R.id.tv_weight));
        assertEquals("22.7", text(page, R.id.tv_bmi));
        assertEquals("1639 kcal", text(page, R.id.tv_bmr));
        assertEquals("124.6 lb", text(page, R.id.tv_wwf));
        assertEquals("117.0 - 141.7", text(page, R.id.tv_wwf_normal));
        assertEquals(GOOD, icon(page, R.id.iv_wwf));
        assertEquals("19.1 %", text(page, R.id.tv_bfr));
        assertEquals("1966 kcal", text(page, R.id.tv_calorie));
        assertEquals("3 oz", text(page, R.id.tv_pro));
        assertEquals("9 oz", text(page, R.id.tv_carbo));
        assertEquals("2 oz", text(page, R.id.tv_fat));
        assertEquals("79 oz", text(page, R.id.tv_water));

        person("female", 65, 132, "in", "lb", today());
        page = start(Personal.class);
        assertEquals("22.0", text(page, R.id.tv_bmi));
        assertEquals("1346 kcal", text(page, R.id.tv_bmr));
        assertEquals("98.3 lb", text(page, R.id.tv_wwf));
        assertEquals("85.8 - 104.3", text(page, R.id.tv_wwf_normal));
        assertEquals("25.5 %", text(page, R.id.tv_bfr));
        assertEquals("67 oz", text(page, R.id.tv_water));
    }

    @Test
    public void homeTiles_openTheirPagesDirectly_inNoAdsMode() {
        prefs().edit().putBoolean("no_ads_mode", true).commit();
        for (int i = 0; i < JobsTest.TILES.length; i++) {
            HomePage home = start(HomePage.class);
            click(home, JobsTest.TILES[i]);
            opened(home, JobsTest.PAGES[i]);
        }
    }
}
