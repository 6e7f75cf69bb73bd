// Replacement for a privacy-policy dialog library (not served), under the obfuscated name the app calls: a terms dialog.
package f.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Terms dialog: a title, the policy lines added with a(String) and a closing line whose
 * {terms}..{/terms} and {privacy}..{/privacy} parts link to the two URLs. a() shows it; the
 * listener hears of accept or decline.
 */
public class c_2 {
    private static final String ACCEPT = "Accept";
    private static final Pattern LINK = Pattern.compile("\\{(terms|privacy)\\}(.*?)\\{/?\\1\\}");

    /** Told about accept (a(boolean)) or decline (a()). */
    public a o;
    /** Title colour. */
    public int b_4;
    /** Accept button colour. */
    public int f_3;
    /** Title. */
    public String k;
    /** Closing line; {accept} is replaced by the accept button's text. */
    public String l;
    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();

    public c_2(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /** Adds a paragraph of the policy. */
    public void a(String line) {
        lines.add(line);
    }

    /** Shows the dialog. */
    public void a() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        for (String line : lines) {
            TextView text = new TextView(context);
            text.setText(line);
            text.setPadding(0, 0, 0, padding / 2);
            content.addView(text);
        }
        if (l != null) {
            TextView text = new TextView(context);
            text.setText(linked(l.replace("{accept}", ACCEPT)));
            text.setMovementMethod(LinkMovementMethod.getInstance());
            content.addView(text);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        SpannableString title = new SpannableString(k == null ? "" : k);
        if (b_4 != 0) {
            title.setSpan(new ForegroundColorSpan(b_4), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton(ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        o.a(true);
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        o.a();
                    }
                })
                .show();
        if (f_3 != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(f_3);
        }
    }

    /** The text with each {terms}/{privacy} part turned into a link to its URL, markers dropped. */
    private CharSequence linked(String text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher matcher = LINK.matcher(text);
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start());
            int start = out.length();
            out.append(matcher.group(2));
            String url = matcher.group(1).equals("terms") ? termsOfServiceUrl : privacyPolicyUrl;
            out.setSpan(new URLSpan(url), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        out.append(text, last, text.length());
        return out;
    }

    /** Listener of the terms dialog. */
    public interface a {
        /** The user declined. */
        void a();

        /** The user accepted; isFirstTime is always true, as no earlier answer is kept. */
        void a(boolean isFirstTime);
    }
}
