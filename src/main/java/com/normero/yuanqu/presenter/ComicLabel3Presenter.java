package com.normero.yuanqu.presenter;

import android.content.Context;

/**
 * The third comic tab makes the same requests as the second, only with its own type, so it is
 * ComicLabel2Presenter under its own name.
 */
public class ComicLabel3Presenter extends ComicLabel2Presenter {

    public ComicLabel3Presenter(Comiclabel3View view, Context context) {
        super(view, context);
    }

    /**
     * Adds no methods. Any Comiclabel3View is a Comiclabel2View, which lets the constructor hand
     * it to super.
     */
    public interface Comiclabel3View extends Comiclabel2View {

    }

}
