/*
 * Gives the comment list screen a fixed setup order and moves some of its work onto the main
 * thread. onCreate sets mApp, dbHandler and imageUtils, runs the base onCreate, then inflates
 * activity_comment_list. Inflating fires onViewChanged, which binds five views, wires the commit
 * click and then calls afterViews. getCommentInfos, bindComment, insertCommentInfo and
 * insertCommentInfoComplete each post their base method to a main-looper Handler. They can
 * therefore be called from any thread, and they return before the base body runs. IntentBuilder_
 * builds and starts the Intent that opens this screen.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.CommentInfo;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentListActivity_
    extends CommentListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread in the order
     * it was posted, whatever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the listener registration there, and any
        // made during the base onCreate, go to this activity's notifier. The previous notifier is
        // restored afterwards so later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which fires onViewChanged. View binding
        // and afterViews therefore happen only after init_ and the base onCreate have finished.
        setContentView(R.layout.activity_comment_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are assigned before super.onCreate runs, so the base onCreate can already use
        // mApp, dbHandler and imageUtils; the last two are obtained with this activity as the
        // context.
        mApp = MainApp_.getInstance();
        dbHandler = DBHandler_.getInstance_(this);
        imageUtils = ImageUtils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call lets listeners find views in the new hierarchy. Calling
        // any overload again rebinds every field and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommentListActivity_.IntentBuilder_ intent(Context context) {
        return new CommentListActivity_.IntentBuilder_(context);
    }

    public static CommentListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommentListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the current layout has no such id, so a missing view
        // leaves its field null rather than failing here.
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        comment_list = ((ListView) hasViews.findViewById(R.id.comment_list));
        et_content = ((EditText) hasViews.findViewById(R.id.et_content));
        tv_commit = ((TextView) hasViews.findViewById(R.id.tv_commit));
        no_comment = ((TextView) hasViews.findViewById(R.id.no_comment));
        {
            View view = hasViews.findViewById(R.id.tv_commit);
            // The listener is attached only if the view exists; each click calls tvCommit.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommentListActivity_.this.tvCommit();
                    }
                }
                );
            }
        }
        // Runs last, so afterViews can rely on every field being assigned and the commit listener
        // being set.
        afterViews();
    }

    @Override
    public void getCommentInfos() {
        // The base method runs later on the UI thread; the caller returns at once and must not
        // expect its effects to be visible yet.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommentListActivity_.super.getCommentInfos();
            }
        }
        );
    }

    @Override
    public void bindComment(final List<CommentInfo> commentInfo) {
        // Only the list reference is captured, so changes the caller makes to the list before the
        // Runnable runs are what the base method sees.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommentListActivity_.super.bindComment(commentInfo);
            }
        }
        );
    }

    @Override
    public void insertCommentInfo(final String content) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommentListActivity_.super.insertCommentInfo(content);
            }
        }
        );
    }

    @Override
    public void insertCommentInfoComplete() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommentListActivity_.super.insertCommentInfoComplete();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so a
            // result can be routed back to it.
            super(fragment.getActivity(), CommentListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment. With an Activity context, it goes
            // to that activity. Any other context cannot receive a result, so the screen is only
            // started and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}
