package com.vallarex.distribution.common;

/**
 * Upload categories, sent as the "type" of a picture upload so the file service knows what the
 * pictures belong to: USER for people (staff photos), LIFE for the merchant's shop and goods.
 */
public enum EpicType {
    /**
     * The numbers, not the names or their order, go out as the type, so they must stay as they
     * are.
     */
    USER(1),
    LIFE(2),
    ;

    EpicType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    private final int index;
}
