/*
 * Checks RssCellStyleHelper's choice of cell type under different device configurations, and
 * checks that the second RSS date format keeps a numeric offset. Robolectric qualifiers switch
 * between phone portrait, phone landscape and a 600dp-wide screen.
 */
package com.melvarex.helpers;

import static com.melvarex.helpers.RssCellStyleHelper.TYPE_BIG;
import static com.melvarex.helpers.RssCellStyleHelper.TYPE_SMALL;
import static org.junit.Assert.assertEquals;

import com.melvarex.model.GenericConst;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RssCellStyleHelperTest {

    private int typeAt(String cellAspectForPhone, int position) {
        return new RssCellStyleHelper(RuntimeEnvironment.getApplication(), cellAspectForPhone).resolveCellTypeForPosition(position);
    }

    @Test
    public void phonePortraitFollowsThePattern() {
        // A one-letter aspect gives its own type at any position, here positions 5 and 0.
        assertEquals(TYPE_BIG, typeAt("b", 5));
        assertEquals(TYPE_SMALL, typeAt("s", 0));
        // With "2b9s" the pattern repeats every 11 positions: 0 and 1 are big, 2 to 10 are small,
        // and 11 and 12 are big again.
        int[] cycle = {0, 1, 2, 10, 11, 12, 13};
        int[] expected = {TYPE_BIG, TYPE_BIG, TYPE_SMALL, TYPE_SMALL, TYPE_BIG, TYPE_BIG, TYPE_SMALL};
        for (int i = 0; i < cycle.length; i++)
            assertEquals("position " + cycle[i], expected[i], typeAt("2b9s", cycle[i]));
    }

    @Test
    @Config(qualifiers = "land")
    public void phoneLandscapeIsAlwaysSmall() {
        assertEquals(TYPE_SMALL, typeAt("b", 0));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletIsAlwaysBig() {
        assertEquals(TYPE_BIG, typeAt("s", 3));
    }

    @Test
    public void rssDateKeepsItsOffset() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(GenericConst.RSS_DATE_FORMAT_2, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 10:00 at +02:00 is 08:00 UTC, so the format parses the offset rather than ignoring it.
        assertEquals("2020-01-01T08:00:00Z", format.parse("2020-01-01T10:00:00+02:00").toInstant().toString());
    }
}
