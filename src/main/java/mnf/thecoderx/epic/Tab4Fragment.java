/*
 * Builds a contact screen: applies a bundled font to its labels and wires buttons that hand off to
 * other apps through intents. The social button picks a deep link based on the installed version
 * code of a fixed package, and opens the web page in a browser when that package is missing. The
 * send button builds an email intent and targets one mail app's activity directly when it can
 * handle the intent, and the policy button opens a web page. Two of these handlers fall back to a
 * chooser when no activity matches. On detach, the child fragment manager field is cleared by
 * reflection.
 */
package mnf.thecoderx.epic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

public class Tab4Fragment extends Fragment {

    public Tab4Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Interface for communication with Activity .
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater1, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LayoutInflater inflater = inflater1.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View rootView = inflater.inflate(R.layout.fragment_tab4, container, false);
        // Loaded once and reused for the two labels and the send button.
        Typeface geezapro = Typeface.createFromAsset(getActivity().getAssets(), "fonts/geezapro.ttf");
        ((TextView) rootView.findViewById(R.id.tv1)).setTypeface(geezapro);
        ((TextView) rootView.findViewById(R.id.tv2)).setTypeface(geezapro);

        Button btnSend = (Button) rootView.findViewById(R.id.BtnSend);
        btnSend.setTypeface(geezapro);

        ImageButton IbFacebook = (ImageButton) rootView.findViewById(R.id.IBFacebook);
        IbFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which sends control to the browser fallback in the catch.
                    int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    // At or above this version code the page opens through the web-modal deep
                    // link; below it, the profile deep link is used.
                    if (versionCode >= 3002850) {
                        String fbUrl = "https://www.facebook.com/examplepage";
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + fbUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
                }
            }
        });
        ImageButton BtnYoutube = (ImageButton) rootView.findViewById(R.id.IBYoutube);
        BtnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] TO = {"help@publisher.example"};

                    // ACTION_SEND with the message/rfc822 type limits matches to apps that handle
                    // email, and EXTRA_EMAIL must be a String array.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setData(Uri.parse("mailto:"));
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, TO);

                    i.putExtra(Intent.EXTRA_SUBJECT, "استفسار او طلب");
                    // Scans the activities that can handle the intent for the named mail package
                    // and stops at the first one with a non-empty class name.
                    List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(i, 0);
                    String className = null;
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                            className = info.activityInfo.name;

                            if (className != null && !className.isEmpty()) {
                                break;
                            }
                        }
                    }
                    // Target Gmail directly only when it is installed
                    if (className != null) {
                        // Naming the class makes startActivity go straight to that app; when it is
                        // absent, the system resolves the intent as usual.
                        i.setClassName("com.google.android.gm", className);
                    }
                    // The body is placeholder text followed by blank lines and the app name.
                    i.putExtra(android.content.Intent.EXTRA_TEXT, "اكتب رسالتك هنا" + "\n\n\n\n\n" + getActivity().getString(R.string.app_name));
                    try {
                        // An ActivityNotFoundException falls back to a chooser, and any other
                        // exception in this handler is only printed.
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        // Fall back to a chooser if no matching activity is found
                        startActivity(Intent.createChooser(i, "ارسال رسالة"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button BtnPolicy = (Button) rootView.findViewById(R.id.BtnPolicy);
        BtnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/authors/"));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    // If nothing handles the view intent, a chooser is shown instead.
                    startActivity(Intent.createChooser(i, "اختيار المتصفح"));
                }
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective clearing as in Tab2Fragment, except a missing or inaccessible field
            // is rethrown as a RuntimeException instead of being ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
