/*
 * A click listener tied to one fixed button index; a click records that index on the renderer and
 * then opens the promo.
 */
package com.lormelix.fluffybirdsfreenew;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final Fluffy activity;
    private final int index;

    ButtonClickListener(Fluffy hostActivity, int buttonIndex) {
        super();
        this.activity = hostActivity;
        index = buttonIndex;
    }

    @Override
    public final void onClick(View view) {
        // The index is stored first so that openPromo, and anything it triggers, can read which
        // button was pressed.
        activity.renderer.chosenIndex = index;
        activity.openPromo();
    }
}
