/*
 * Runs a step-by-step tutorial over a floating action menu, moving a TourGuide highlight from one
 * menu item to the next as the user acts. The tour starts on item four, moves to item five when
 * the menu expands, and then moves to three, two and one as each highlighted item is tapped.
 * Tapping item one ends the tour through the finish listener. The step from five to three goes
 * through EventBus: this fragment posts a TourExpandEvent and also receives it, so it must be
 * registered for the whole tour.
 */
package com.quavimex.scanner.scanner.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavimex.scanner.R;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.TourExpandEvent;
import com.quavimex.scanner.fab.FloatingActionsMenu;
import com.quavimex.scanner.tur.ToolTip;
import com.quavimex.scanner.tur.TourGuide;

public class ScannerTuroFragment extends BaseFragment implements View.OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    private Activity activity;
    /**
     * May be null; every call site checks for null before calling onFinish.
     */
    private TurtorFinishListener finishListener;
    /**
     * Supplied by the caller and shared across steps; each step calls cleanUp before giving it a
     * new tooltip and target.
     */
    public TourGuide mTutorialHandler;

    public ScannerTuroFragment(TurtorFinishListener finishListener, TourGuide mTutorialHandler) {
        this.finishListener = finishListener;
        this.mTutorialHandler = mTutorialHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventBackgroundThread receive the TourExpandEvent that this fragment
        // posts itself from onClick.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event arrives once the fragment is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    FloatingActionsMenu floatingMenu;
    View itemOne;
    View itemTwo;
    View itemThree;
    View itemFour;
    View itemFive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tutor_scanner, null);
        floatingMenu = (FloatingActionsMenu) view.findViewById(R.id.floating_menu_group);
        // The expand and collapse callbacks of the menu drive part of the tour, so this must be
        // set before the first step plays.
        floatingMenu.setOnFloatingActionsMenuUpdateListener(this);

        itemOne = view.findViewById(R.id.floating_menu_item_one);
        itemTwo = view.findViewById(R.id.floating_menu_item_two);
        itemThree = view.findViewById(R.id.floating_menu_item_three);
        itemFour = view.findViewById(R.id.floating_menu_item_four);
        itemFive = view.findViewById(R.id.floating_menu_item_five);
        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        itemThree.setOnClickListener(this);
        itemFour.setOnClickListener(this);
        itemFive.setOnClickListener(this);
        // First step: highlights item four; onMenuExpanded then moves the tour to item five.
        mTutorialHandler.playOn(itemFour);
        return view;
    }


    /**
     * EventBus calls this on a background thread, so the TourGuide work is posted to the UI thread
     * because it touches views.
     */
    public void onEventBackgroundThread(TourExpandEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTutorialHandler.cleanUp();
                // Same tooltip text as the item five step, but aimed at item three, which
                // continues the tour from five.
                mTutorialHandler.setToolTip(new ToolTip().setTitle(getString(R.string.turotlvzilliao)).setDescription(getActivity().getString(R.string.turotlvzilliaoxinxi)).setGravity(Gravity.LEFT)).playOn(itemThree);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tap order traced: five goes to three, three goes to two, two goes to one, and one
        // finishes; item four has no case here.
        switch (v.getId()) {
            case R.id.floating_menu_item_one:
                // Clears the last highlight before handing control back, so no tooltip stays on
                // screen after the tour.
                mTutorialHandler.cleanUp();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                break;
            case R.id.floating_menu_item_two:
                mTutorialHandler.cleanUp();
                mTutorialHandler.setToolTip(new ToolTip().setTitle(getString(R.string.turolvcainxixinxi)).setDescription(getActivity().getString(R.string.turocaijixinxi)).setGravity(Gravity.LEFT)).playOn(itemOne);
                break;
            case R.id.floating_menu_item_three:
                mTutorialHandler.cleanUp();
                mTutorialHandler.setToolTip(new ToolTip().setTitle(getString(R.string.turojilvtuji)).setDescription(getActivity().getString(R.string.turolvcainxi25)).setGravity(Gravity.LEFT)).playOn(itemTwo);
                break;
            // Advances through the bus rather than directly, so the item three step runs in
            // onEventBackgroundThread.
            case R.id.floating_menu_item_five:
                // Item five is highlighted once the menu is open; tapping it goes on to item three.
                EventBus.getDefault().post(new TourExpandEvent());
                break;
            default:
                break;
        }
    }

    /**
     * The key is ignored here; any expansion moves the highlight to item five.
     */
    @Override
    public void onMenuExpanded(int key) {
        mTutorialHandler.cleanUp();
        mTutorialHandler.setToolTip(new ToolTip().setTitle(getString(R.string.turotlvzilliao)).setDescription(getActivity().getString(R.string.turotlvzilliaoxinxi)).setGravity(Gravity.LEFT)).playOn(itemFive);
    }

    @Override
    public void onMenuCollapsed(int key) {
        // The key is compared with the item ids: one finishes, while two and three move the
        // highlight back by one item with fixed text.
        switch (key) {
            case R.id.floating_menu_item_one:
                if (finishListener!=null){
                    finishListener.onFinish();
                }
                break;
            case R.id.floating_menu_item_two:
                mTutorialHandler.cleanUp();
                mTutorialHandler.setToolTip(new ToolTip().setTitle("Hey...").setDescription("It's time to say goodbye").setGravity(Gravity.LEFT | Gravity.TOP)).playOn(itemOne);
                break;
            case R.id.floating_menu_item_three:
                mTutorialHandler.cleanUp();
                mTutorialHandler.setToolTip(new ToolTip().setTitle("Hey...").setDescription("It's time to say goodbye").setGravity(Gravity.LEFT | Gravity.TOP)).playOn(itemTwo);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to refresh in the tutorial.
     */
    @Override
    public void DoRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
