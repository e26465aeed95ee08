/*
 * Immutable event carrying two group ids and an lmac string, all set once in the constructor;
 * readers get mGroupId and lmac back through the getters.
 */
package com.example.alinkforoffice.ui.obj;

public class AdjustFragmentEvent {
    private int nGroupId;
    private int mGroupId;
    private String lmac;

    public AdjustFragmentEvent(int nGroupId, int mGroupId, String lmac) {
        this.nGroupId = nGroupId;
        this.mGroupId = mGroupId;
        this.lmac = lmac;
    }

    public int getmGroupId() {
        return mGroupId;
    }

    public String getLmac() {
        return lmac;
    }
}
