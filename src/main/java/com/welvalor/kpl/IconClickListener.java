/*
 * Passes each click on the notice's icon to ProbNotice.runIconClick, together with the notice and
 * the clicked view.
 */
package com.welvalor.kpl;

import android.view.View;

import com.game.BallBlast.ProbNotice;

public class IconClickListener implements View.OnClickListener {

    public final ProbNotice notice;

    public IconClickListener(ProbNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        ProbNotice.runIconClick(notice, v);
    }
}
