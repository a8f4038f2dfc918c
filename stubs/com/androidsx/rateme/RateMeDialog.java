/*
 * Replacement for the rate-me dialog library, which is not served here: written from the app's call,
 * with the members it uses. Its views are built in code: a header with the app icon, name and a
 * close button, a body with a text and a RatingBar, and a rate button that opens the store page.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Builder puts the package name, app name, colors, default star count and an icon resource into
 * one argument Bundle, and onCreateDialog reads them back to build a titleless Dialog in code: a
 * header with the icon (skipped when its id is 0), the name and a close button, then the text, a
 * five-star RatingBar with whole-star steps and a Rate button. Any color left unset reads as 0
 * from the Bundle. Close only dismisses; Rate opens a market URI, falls back to the web store page
 * when no activity can handle it, then dismisses.
 */
public class RateMeDialog extends DialogFragment {
    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String STARS = "stars";
    private static final String RATE_TEXT_COLOR = "rateTextColor";
    private static final String CLOSE_COLOR = "closeColor";
    private static final String RATE_BACKGROUND = "rateBackground";
    private static final String RATE_PRESSED_BACKGROUND = "ratePressedBackground";
    private static final String BODY_TEXT_COLOR = "bodyTextColor";
    private static final String BODY_BACKGROUND = "bodyBackground";
    private static final String HEADER_BACKGROUND = "headerBackground";
    private static final String ICON = "icon";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String packageName = args.getString(PACKAGE_NAME);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView name = new TextView(getActivity());
        name.setText(args.getString(APP_NAME));
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton close = new ImageButton(getActivity());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        close.setColorFilter(args.getInt(CLOSE_COLOR));
        header.addView(close);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND));
        body.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(getActivity());
        text.setText("Enjoying " + args.getString(APP_NAME) + "? Please rate it.");
        text.setTextColor(args.getInt(BODY_TEXT_COLOR));
        body.addView(text);
        RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(args.getInt(STARS));
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button rate = new Button(getActivity());
        rate.setText("Rate");
        rate.setTextColor(args.getInt(RATE_TEXT_COLOR));
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt(RATE_PRESSED_BACKGROUND)));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt(RATE_BACKGROUND)));
        rate.setBackground(rateBackground);
        body.addView(rate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                dismiss();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        return dialog;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setDefaultNumberOfStars(int stars) {
            args.putInt(STARS, stars);
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            args.putInt(RATE_TEXT_COLOR, color);
            return this;
        }

        public Builder setIconCloseColorFilter(int color) {
            args.putInt(CLOSE_COLOR, color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(RATE_BACKGROUND, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT_COLOR, color);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_BACKGROUND, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(RATE_PRESSED_BACKGROUND, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_BACKGROUND, color);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt(ICON, iconResId);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
