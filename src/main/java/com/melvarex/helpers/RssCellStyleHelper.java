package com.melvarex.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.melvarex.joggeur.R;

/**
 * Chooses big or small list cells from device type, orientation and a phone layout pattern.
 */
public class RssCellStyleHelper extends ContextWrapper {
    public static final int TYPE_BIG = 1;
    public static final int TYPE_SMALL = 2;
    private final String cellAspectForPhone;

    public RssCellStyleHelper(Context base, String cellAspectForPhone) {
        super(base);
        this.cellAspectForPhone = cellAspectForPhone;
    }

    /**
     * Calculates the type of the cell for the provided position according to device or screen orientation.
     *
     * @param position of the cell we want to resolve the type.
     * @return type value if TYPE_SMALL or TYPE_BIG.
     */
    public int resolveCellTypeForPosition(int position) {
        // Order of rules: tablets are always big, phone landscape is always small, then "b" means
        // all big, "s" means all small, and otherwise the cycle pattern applies.
        int type = TYPE_SMALL;
        boolean isTabletDevice = getResources().getBoolean(R.bool.deviceIsATablet);
        boolean isPortraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isTabletDevice) {
            type = TYPE_BIG;
        } else if (!isPortraitOrientation)
            type = TYPE_SMALL;
        else if (TextUtils.equals(cellAspectForPhone, "b"))
            type = TYPE_BIG;
        else if (TextUtils.equals(cellAspectForPhone, "s"))
            type = TYPE_SMALL;
        else {
            // cell format: numberOfBigCells + "b" + numberOfSmallCells + "s" to define big & small cells grid list  E.g. 2b9s means two big cellules followed by 9 small cellules
            int indexOfB = cellAspectForPhone.indexOf("b");
            int indexOfS = cellAspectForPhone.indexOf("s");
            // The pattern must be digits, "b", digits, "s". Any other form throws on parse or
            // substring, and "0b0s" throws on the modulo below.
            int numberOfBcells = Integer.parseInt(cellAspectForPhone.substring(0, indexOfB));
            int numberOfScell = Integer.parseInt(cellAspectForPhone.substring(indexOfB + 1, indexOfS));
            // For "2b9s" the cycle is 11: positions 0-1 are big, 2-10 small, and 11 starts over as
            // big.
            int indexInCycle = (position % (numberOfBcells + numberOfScell));

            type = indexInCycle < numberOfBcells ? TYPE_BIG : TYPE_SMALL;
        }
        return type;
    }
}
