package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.view.FaceChangView;

public class FaceTouchListener implements View.OnTouchListener {

    public final MengActivity activity;

    public FaceTouchListener(MengActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Codes 0, 1 and 2 are down, up and move; other actions are ignored but still consumed.
        switch (event.getAction()) {
            case 0:
                System.out.println("---action down-----");
                float currentX = event.getX();
                float currentY = event.getY();
                // Down sets the origin that move and up subtract from, and the last position, so
                // that a tap without a move moves nothing.
                activity.startX = event.getX();
                activity.startY = event.getY();
                activity.lastX = event.getX();
                activity.lastY = event.getY();
                break;
            case 1:
                System.out.println("---action up-----");
                float currentX2 = event.getX();
                float currentY2 = event.getY();
                FaceChangView endView = MengActivity.faceView;
                // Up sends the offset from the last move position, not this event's coordinates;
                // start (100,200) and last (130,180) give (30,-20).
                endView.setLcationEnd(activity.tabNodes.get(activity.pageIndex).layer, activity.pageIndex, activity.lastX - activity.startX, activity.lastY - activity.startY);
                break;
            case 2:
                System.out.println("---action move-----");
                float currentX3 = event.getX();
                float currentY3 = event.getY();
                activity.lastX = event.getX();
                activity.lastY = event.getY();
                FaceChangView moveView = MengActivity.faceView;
                moveView.setLcationMove(activity.tabNodes.get(activity.pageIndex).layer, activity.pageIndex, activity.lastX - activity.startX, activity.lastY - activity.startY);
                break;
        }
        // Returning true consumes every event, so move and up keep arriving.
        return true;
    }

}
