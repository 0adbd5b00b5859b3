// Stand-in for the served rating dialog (its release needs pre-AndroidX support classes): stars, then a feedback form below the threshold or the store link at it; tells the builder's listeners.
package f.e.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.prodownloader.videodownloader.R;

public class i_2 extends AppCompatDialog {
    /** Called with the text of the submitted feedback form. */
    public interface FormListener {
        void onFormSubmitted(String feedback);
    }

    /** Called with the chosen stars and whether they reach the threshold. */
    public interface RatingListener {
        void onRatingSelected(float rating, boolean thresholdCleared);
    }

    /** Builder: the fields the callers set. */
    public static class a {
        public final Context a_4;
        /** title, "not now" button, "never" button, store url */
        public String b, c, d, e;
        /** form title, submit button, cancel button, feedback hint */
        public String f_4, g, h, i;
        /** colour resources: title text, button text, feedback text (0 = default) */
        public int l, m, o;
        public Drawable v;
        /** stars at or above which the store link opens instead of the form */
        public float x = 3.0F;
        public FormListener t;
        public RatingListener u;

        public a(Context context) {
            this.a_4 = context;
        }
    }

    public final a builder;

    public i_2(Context context, a builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        Context context = getContext();
        ImageView icon = findViewById(R.id.rating_icon);
        TextView title = findViewById(R.id.rating_title);
        RatingBar stars = findViewById(R.id.rating_stars);
        TextView notNow = findViewById(R.id.rating_not_now);
        TextView never = findViewById(R.id.rating_never);
        View form = findViewById(R.id.rating_form);
        TextView formTitle = findViewById(R.id.rating_form_title);
        EditText feedback = findViewById(R.id.rating_feedback);
        TextView submit = findViewById(R.id.rating_submit);
        TextView cancel = findViewById(R.id.rating_cancel);

        if (builder.v != null) {
            icon.setImageDrawable(builder.v);
        }
        title.setText(builder.b);
        notNow.setText(builder.c);
        never.setText(builder.d);
        formTitle.setText(builder.f_4);
        feedback.setHint(builder.i);
        submit.setText(builder.g);
        cancel.setText(builder.h);
        title.setTextColor(color(context, builder.l, Color.BLACK));
        int buttonColor = color(context, builder.m, Color.BLACK);
        notNow.setTextColor(buttonColor);
        never.setTextColor(buttonColor);
        submit.setTextColor(buttonColor);
        cancel.setTextColor(buttonColor);
        feedback.setTextColor(color(context, builder.o, Color.BLACK));

        notNow.setOnClickListener(v -> dismiss());
        never.setOnClickListener(v -> dismiss());
        cancel.setOnClickListener(v -> dismiss());
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            boolean cleared = rating >= builder.x;
            if (builder.u != null) {
                builder.u.onRatingSelected(rating, cleared);
            }
            if (cleared) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            } else {
                stars.setVisibility(View.GONE);
                notNow.setVisibility(View.GONE);
                never.setVisibility(View.GONE);
                form.setVisibility(View.VISIBLE);
            }
        });
        submit.setOnClickListener(v -> {
            String text = feedback.getText().toString().trim();
            if (text.isEmpty()) {
                feedback.requestFocus();
                return;
            }
            if (builder.t != null) {
                builder.t.onFormSubmitted(text);
            }
            dismiss();
        });
    }

    private static int color(Context context, int res, int fallback) {
        return res == 0 ? fallback : ContextCompat.getColor(context, res);
    }
}
