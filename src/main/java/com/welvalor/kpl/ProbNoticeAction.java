/*
 * Runs one of four ProbNotice view steps, chosen by action: 0 hides the scroll view, 1 hides the
 * container, 2 shows the container and 3 collapses the info box. Any other action code does
 * nothing.
 */
package com.welvalor.kpl;

import com.game.BallBlast.ProbNotice;

public class ProbNoticeAction implements Runnable {

    public final ProbNotice notice;

    public final int action;

    public ProbNoticeAction(ProbNotice notice, int action) {
        this.notice = notice;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                ProbNotice.runHideScrollView(notice);
                break;
            case 1:
                ProbNotice.runHideContainer(notice);
                break;
            case 2:
                ProbNotice.runShowContainer(notice);
                break;
            case 3:
                ProbNotice.runCollapseInfoBox(notice);
                break;
        }
    }
}
