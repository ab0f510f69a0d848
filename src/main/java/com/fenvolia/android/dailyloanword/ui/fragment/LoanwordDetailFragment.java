/*
 * Shows one loanword (date, word, HTML description, links and images) along with its vote tallies,
 * and offers voting, sharing and donate actions. onResume reads the optional "extra_loanword_word"
 * argument and starts InitTask, which fills loanword and loanwordVote off the main thread and then
 * calls updateDailyLoanwordViews. Pull-to-refresh and taps on the vote bar go through reload,
 * which fetches the remote index and then chains another InitTask. The package-private fields are
 * shared state that the helper listener and task classes read and write directly. Voting updates
 * the counts locally and redraws first, then takes the server's reply when it arrives.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ShareActionProvider;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.VoteController;
import com.fenvolia.android.dailyloanword.ads.VoteListener;
import com.fenvolia.android.dailyloanword.model.LinkType;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordImages;
import com.fenvolia.android.dailyloanword.model.LoanwordLinks;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.ui.adapter.ImagePagerAdapter;
import com.fenvolia.android.dailyloanword.ui.progress.ProgressBarAnimation;
import com.fenvolia.android.dailyloanword.ui.view.NoScrollWebView;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.DateUtils;
import com.fenvolia.android.dailyloanword.util.FontManager;
import com.fenvolia.android.dailyloanword.util.HtmlBuilder;
import com.fenvolia.android.dailyloanword.util.TouchDelegateHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Calendar;
import java.util.Random;

public class LoanwordDetailFragment extends AbstractBaseFragment {

    /**
     * Log tag used by this class and by the helper classes in this package.
     */
    final static String TAG = LoanwordDetailFragment.class.getSimpleName();

    /**
     * Word requested through the fragment arguments. It is set in onResume and cleared in onPause;
     * when it is null, InitTask falls back to the latest loanword.
     */
    String paramLoanwordWord;
    /**
     * Loanword on screen. Null means nothing has loaded or loading failed, and then the vote views
     * and the action menu are hidden.
     */
    Loanword loanword;
    /**
     * The user's recorded vote for the current loanword, or null if none was found.
     */
    LoanwordVote loanwordVote;

    /**
     * Set in onCreateOptionsMenu; until then updateShareIntent does nothing.
     */
    private ShareActionProvider shareActionProvider;

    SwipeRefreshLayout swipeRefreshView;
    /**
     * Non-null while a remote index fetch is running. reload checks it to avoid starting a second
     * fetch, and FetchRemoteIndexTask sets it back to null when it finishes.
     */
    FetchRemoteIndexTask fetchRemoteIndexTask;

    RelativeLayout rootContainer;
    FloatingActionsMenu actionMenu;

    private TextView dateView;
    private TextView wordView;
    NoScrollWebView descriptionView;
    ProgressBar descriptionProgress;
    private LinearLayout linksContainer;
    private LinearLayout links;
    private ViewPager imagesPager;
    private CirclePageIndicator imagesIndicator;
    private ImagePagerAdapter imagesAdapter;

    private LinearLayout voteContainer;
    private ProgressBar voteProgress;
    private TextView voteTitle;
    private ImageButton actionThumbUp;
    private ImageButton actionThumbDown;
    private ImageButton voteUp;
    private ImageButton voteDown;

    /**
     * System long animation time in milliseconds, read in onActivityCreated and used for the
     * description crossfade.
     */
    private int crossfadeAnimationDuration;
    /**
     * Zoom or unzoom animation currently running on expandedImage, kept so that a new click can
     * cancel it; null when no animation runs.
     */
    Animator expandImageAnimator;
    ImageView expandedImage;
    /**
     * System short animation time, used as the duration of the image zoom.
     */
    int mShortAnimationDuration;

    /**
     * Last toast shown, kept so that the next message replaces it instead of queuing behind it.
     */
    private Toast voteToast;
    /**
     * Votes counted since the last excessive-voting toast; it goes back to 0 once that toast is
     * shown.
     */
    private int voteChanged = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the share item is never added.
        setHasOptionsMenu(true);
        crossfadeAnimationDuration = getResources().getInteger(
                android.R.integer.config_longAnimTime);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.loanword, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        shareActionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(item);
        // The provider exists only from this point, so the share text is filled in at once rather
        // than waiting for the next vote-view update.
        updateShareIntent();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loanword_detail,
                container, false);

        this.rootContainer = (RelativeLayout) rootView
                .findViewById(R.id.fragment_loanword_detail_container);

        swipeRefreshView = (SwipeRefreshLayout) rootView
                .findViewById(R.id.home_swiperefresh);
        swipeRefreshView.setColorSchemeResources(R.color.swipe_color_1,
                R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        // Pull-to-refresh fetches the remote index instead of only rereading local data.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        ScrollView scrollView = (ScrollView) rootView
                .findViewById(R.id.fragment_loanword_detail_scrollview);
        // Any scroll collapses an open action menu so it does not stay expanded over the content.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (actionMenu.isExpanded()) {
                            actionMenu.collapse();
                        }
                    }
                });

        dateView = (TextView) rootView
                .findViewById(R.id.fragment_loanword_detail_date);
        wordView = (TextView) rootView
                .findViewById(R.id.fragment_loanword_detail_word);
        wordView.setTypeface(FontManager.getTitleTypeface());

        descriptionView = (NoScrollWebView) rootView
                .findViewById(R.id.fragment_loanword_detail_description);
        descriptionView.setWebChromeClient(new WebChromeClient());
        descriptionView.setWebViewClient(new LoanwordWebViewClient(this));
        // Returning true consumes every touch before the WebView handles it, so the description
        // cannot be tapped or scrolled on its own.
        descriptionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        descriptionProgress = (ProgressBar) rootView.findViewById(R.id.fragment_loanword_detail_description_progress);

        linksContainer = (LinearLayout) rootView.findViewById(R.id.fragment_loanword_detail_links_container);
        TextView linksTitle = (TextView) rootView.findViewById(R.id.fragment_loanword_detail_links_title);
        linksTitle.setTypeface(FontManager.getBodyTypeface());
        links = (LinearLayout) rootView
                .findViewById(R.id.fragment_loanword_detail_links);

        imagesPager = (ViewPager) rootView
                .findViewById(R.id.fragment_loanword_detail_images_pager);

        imagesIndicator = (CirclePageIndicator) rootView
                .findViewById(R.id.fragment_loanword_detail_images_indicator);

        // Created with null images; updateDailyLoanwordViews calls setImages once a loanword has
        // images.
        imagesAdapter = new ImagePagerAdapter(getActivity(), null, new PagerImageClickListener(this));
        imagesPager.setAdapter(imagesAdapter);
        imagesIndicator.setViewPager(imagesPager);


        actionMenu = (FloatingActionsMenu) rootView
                .findViewById(R.id.fragment_loanword_detail_actions_menu);
        actionThumbUp = (ImageButton) rootView.findViewById(R.id.fragment_loanword_detail_action_thumb_up);
        actionThumbDown = (ImageButton) rootView.findViewById(R.id.fragment_loanword_detail_action_thumb_down);
        ImageButton actionDonate = (ImageButton) rootView.findViewById(R.id.fragment_loanword_detail_action_donate);
        // One listener serves the thumb, donate, inline vote and progress-bar views and tells them
        // apart by view id.
        ActionButtonClickListener buttonClicker = new ActionButtonClickListener(this);
        actionThumbUp.setOnClickListener(buttonClicker);
        actionThumbDown.setOnClickListener(buttonClicker);
        actionDonate.setOnClickListener(buttonClicker);

        // Pulses the donate button: it scales from 1.0 to 1.25 around its centre over 800 ms,
        // reverses, and repeats without end.
        ScaleAnimation anim = new ScaleAnimation(1, 1.25f, 1, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(800);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        actionDonate.startAnimation(anim);


        voteContainer = (LinearLayout) rootView
                .findViewById(R.id.fragment_loanword_detail_vote_container);
        voteProgress = (ProgressBar) rootView.findViewById(R.id.fragment_loanword_detail_vote_progress);
        voteProgress.setOnClickListener(buttonClicker);
        TouchDelegateHelper.expandTouchArea(voteProgress, 0, 16, 0, 16);
        voteUp = (ImageButton) rootView.findViewById(R.id.fragment_loanword_detail_vote_up);
        voteDown = (ImageButton) rootView.findViewById(R.id.fragment_loanword_detail_vote_down);
        voteUp.setOnClickListener(buttonClicker);
        voteDown.setOnClickListener(buttonClicker);
        voteTitle = (TextView) rootView.findViewById(R.id.fragment_loanword_detail_vote_title);
        voteTitle.setTypeface(FontManager.getBodyTypeface());

        expandedImage = (ImageView) rootView.findViewById(R.id.fragment_loanword_detail_expanded_image);
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Cleared so that a resume without arguments does not reload an earlier requested word;
        // when arguments exist, onResume reads the word again.
        paramLoanwordWord = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            paramLoanwordWord = getArguments().getString(
                    "extra_loanword_word");
            AppLog.verbose(TAG, "paramLoanwordWord: " + paramLoanwordWord);
        }
        // Every resume reloads the loanword, from the local store or from the remote by date if
        // today's is missing, and redraws.
        new InitTask(this).execute();
    }

    public void reload() {
        if (fetchRemoteIndexTask == null) { // don't do anything if this is already
            // running
            swipeRefreshView.setRefreshing(true);
            // The field is assigned before execute, so a second reload arriving during the fetch
            // sees it as non-null and returns.
            fetchRemoteIndexTask = new FetchRemoteIndexTask(this);
            fetchRemoteIndexTask.execute();
        }
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshView.setRefreshing(refreshing);
    }

    /**
     * Crossfades from the spinner to the loaded description. The description fades in over 2.5
     * times the long animation time, while the spinner fades out over 1 times that and is then set
     * to GONE. Example: with a 500 ms long time, the fade-in takes 1250 ms and the fade-out 500
     * ms.
     */
    final void fadeInWebview() {
        // Set the description contents to 0% opacity but visible, so that it is
        // visible
        // (but fully transparent) during the animation.
        descriptionView.setAlpha(0f);
        descriptionView.setVisibility(View.VISIBLE);

        // Animate the description to 100% opacity, and clear any animation
        // listener set on the view.
        descriptionView
                .animate()
                .alpha(1f)
                .setDuration((long) (crossfadeAnimationDuration * 2.5f))
                .setListener(null);

        // Animate the progress indicator to 0% opacity. After the animation
        // ends, set its visibility to GONE as an optimization step (it won't
        // participate in layout passes, etc.)
        descriptionProgress
                .animate()
                .alpha(0f)
                .setDuration(crossfadeAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        descriptionProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Cancels any toast still showing so that rapid taps replace the message instead of stacking
     * toasts.
     */
    final void showToast(String message) {
        if (voteToast != null) {
            voteToast.cancel();
            voteToast = null;
        }
        voteToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        voteToast.show();
    }

    /**
     * Builds a plain-text ACTION_SEND intent. With a loanword it carries the word and its
     * formatted show date; otherwise it carries a generic message. It runs on menu creation and
     * after every vote-view update, so the shared text follows the current loanword.
     */
    private void updateShareIntent() {
        if (shareActionProvider != null) {
            String text;
            if (loanword != null) {
                text = getString(R.string.share_message_loanword,
                        loanword.getWord(), DateUtils.fullDateFormat.format(loanword.getShowDate()));
            } else {
                text = getString(R.string.share_message_generic);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            shareActionProvider.setShareIntent(intent);
        }
    }

    /**
     * Short 800 ms animation, used after a vote or a server reply.
     */
    final void updateVoteViews() {
        updateVoteViews(800);
    }

    /**
     * Shows or hides the vote area depending on whether a loanword is loaded. After a vote, only
     * the opposite choice stays usable, so the user can change the vote but not repeat it.
     * Example: getVote() = 1 shows only the thumb-down action, and enables voteDown while dimming
     * voteUp to 0.25 alpha. It finishes by refreshing the share intent.
     */
    private void updateVoteViews(int animationDuration) {
        if (loanword != null) {
            AppLog.verbose(TAG, "updating views to vote: " + loanwordVote);
            actionMenu.setVisibility(View.VISIBLE);
            voteContainer.setVisibility(View.VISIBLE);

            if (loanwordVote != null && loanwordVote.isVoted()) {
                boolean voteDownVisible = loanwordVote.getVote() < 0;
                boolean voteUpVisible = loanwordVote.getVote() > 0;
                actionThumbUp.setVisibility(voteDownVisible ? View.VISIBLE : View.GONE);
                actionThumbDown.setVisibility(voteUpVisible ? View.VISIBLE : View.GONE);
                voteUp.setEnabled(voteDownVisible);
                voteUp.setAlpha(voteDownVisible ? 1f : 0.25f);
                voteDown.setEnabled(voteUpVisible);
                voteDown.setAlpha(voteUpVisible ? 1f : 0.25f);
                voteTitle.setText(R.string.fragment_loanword_detail_vote_accepted);
            } else {
                actionThumbUp.setVisibility(View.VISIBLE);
                actionThumbDown.setVisibility(View.VISIBLE);
                voteUp.setEnabled(true);
                voteUp.setAlpha(1f);
                voteDown.setEnabled(true);
                voteDown.setAlpha(1f);
            }

            // Max and target are both scaled by 100, giving the animation 100 integer steps per
            // vote. Example: 3 up and 1 down give max 400 and target 100, so the bar fills 25%,
            // the share of down votes.
            voteProgress.setMax((loanword.getVotesUp() + loanword
                    .getVotesDown()) * 100);
            ProgressBarAnimation anim = new ProgressBarAnimation(voteProgress,
                    voteProgress.getProgress(), loanword.getVotesDown() * 100);
            anim.setDuration(animationDuration);
            // A running bar animation is cancelled first so that the new one starts from the bar's
            // current progress.
            if (voteProgress.getAnimation() != null && !voteProgress.getAnimation().hasEnded()) {
                voteProgress.getAnimation().cancel();
            }
            voteProgress.startAnimation(anim);
        } else {
            actionMenu.setVisibility(View.GONE);
            voteContainer.setVisibility(View.GONE);
        }
        updateShareIntent();
        actionMenu.postInvalidate();
    }


    /**
     * Records the vote locally and bumps the matching count in memory before the server answers,
     * then redraws and sends an analytics event. If recordVote returned a vote, it is also sent to
     * the remote. When the reply carries an updated loanword, both the loanword and the vote are
     * replaced and the views are redrawn; when updatedLoanword is null, the local values stay.
     */
    final void vote(int direction) {
        AppLog.debug(TAG, "vote: " + direction);
        if (loanword != null) {
            LoanwordVote vote = VoteController.recordVote(loanword.getWord(), direction);
            loanwordVote = vote;
            // Any non-positive direction counts as a down vote.
            if (direction > 0) {
                loanword.setVotesUp(loanword.getVotesUp() + 1);
            } else {
                loanword.setVotesDown(loanword.getVotesDown() + 1);
            }
            updateVoteViews();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Votes").setAction("vote").setValue(direction).build());
            voteChanged++;
            // The counter reaches 5 on the fifth vote, which triggers one randomly chosen
            // excessive-voting message and resets the count. The message therefore appears on
            // every fifth vote made in this fragment instance.
            if (voteChanged > 4) {
                String[] excessive = getResources().getStringArray(R.array.fragment_loanword_detail_excessive_voting);
                showToast(excessive[new Random(System.currentTimeMillis()).nextInt(excessive.length)]);
                voteChanged = 0;
                tracker.send(new HitBuilders.EventBuilder().setCategory("Votes").setAction("excessive vote").setValue(1L).build());
            }

            if (vote != null) {
                VoteController.sendVoteRemote(getActivity(), loanword, vote, new VoteListener() {
                    @Override
                    public void onComplete(Loanword updatedLoanword, LoanwordVote updatedVote, Exception error) {
                        if (updatedLoanword != null) {
                            loanword = updatedLoanword;
                            loanwordVote = updatedVote;
                            updateVoteViews();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills every content view from loanword, and changes views only while the fragment is
     * attached. When no loanword is loaded, it shows today's date with the failure title and text
     * and hides the links and images. Both paths end with the slow 4200 ms vote-bar animation.
     */
    public void updateDailyLoanwordViews() {
        if (isAdded() && getActivity() != null) {

            if (loanword != null) {
                dateView.setText(DateUtils.fullDateFormat.format(loanword
                        .getShowDate()));
                wordView.setText(loanword.getWord());
                String description = loanword.getDescription();
                // The raw description is wrapped in an HTML page and loaded with no base URL;
                // LoanwordWebViewClient fades it in when loading finishes.
                String djangoHTML = HtmlBuilder.wrapInHtml(description);
                descriptionView.loadDataWithBaseURL(null, djangoHTML,
                        "text/html", "UTF-8", null);
                // Cleared on every redraw so that links from the previous loanword or reload do
                // not pile up.
                links.removeAllViews();
                LoanwordLinks loanwordLinks = loanword.getLinks();
                if (loanwordLinks != null && !loanwordLinks.links.isEmpty()) {
                    int color = getResources().getColor(R.color.im_green);
                    for (String url : loanwordLinks.links) {
                        // Each link row gets the icon of the LinkType chosen from its URL, and
                        // Linkify makes the URL tappable.
                        LinkType linkType = LinkType.forUrl(url);
                        TextView tv = new TextView(getActivity());
                        tv.setAutoLinkMask(Linkify.WEB_URLS);
                        tv.setLinkTextColor(color);
                        tv.setText(url);
                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                linkType.getDrawableResourceId(), 0, 0, 0);
                        // These TextView methods take pixels, not dp.
                        tv.setCompoundDrawablePadding(24);
                        tv.setPadding(0, 12, 0, 12);
                        tv.setTypeface(FontManager.getBodyTypeface());
                        links.addView(tv);
                    }
                    links.setVisibility(View.VISIBLE);
                    linksContainer.setVisibility(View.VISIBLE);
                } else {
                    links.setVisibility(View.GONE);
                    linksContainer.setVisibility(View.GONE);
                }

                LoanwordImages loanwordImages = loanword.getImages();
                if (loanwordImages != null && !loanwordImages.images.isEmpty()) {
                    imagesPager.setVisibility(View.VISIBLE);
                    imagesIndicator.setVisibility(View.VISIBLE);
                    imagesAdapter.setImages(loanwordImages.images);
                } else {
                    imagesPager.setVisibility(View.GONE);
                    imagesIndicator.setVisibility(View.GONE);
                }

            } else {
                Calendar today = Calendar.getInstance();
                dateView.setText(DateUtils.fullDateFormat.format(today
                        .getTime()));
                String failedToLoadStr = getActivity().getString(
                        R.string.fragment_loanword_detail_failed_loading_title);
                wordView.setText(failedToLoadStr);
                String failedTextStr = HtmlBuilder
                        .wrapInHtml(getActivity()
                                .getString(
                                        R.string.fragment_loanword_detail_failed_loading_text));
                descriptionView.loadDataWithBaseURL(null, failedTextStr,
                        "text/html", "UTF-8", null);
                links.removeAllViews();
                linksContainer.setVisibility(View.GONE);
                imagesPager.setVisibility(View.GONE);
                imagesIndicator.setVisibility(View.GONE);
            }
            // Transparent so that the layout behind shows through the HTML page.
            descriptionView.setBackgroundColor(Color.TRANSPARENT);
            descriptionView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            updateVoteViews(4200);

        }
    }

}
