/*
 * Takes a link typed or shared into the app, checks it, and makes sure storage may be written. It
 * then parses the page on a Timer thread and starts the download of what it finds. Results come
 * back through PageParser's callbacks: a post becomes a download and a PageSelectEvent, and a
 * failure becomes a toast posted to the main looper. The fragment listens on EventBus from
 * onCreate until onDestroy, when the Timer is also cancelled.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.AppUtils;
import app.core.DownloadRecords;
import app.core.PageParser;
import app.core.PermissionHelper;

import com.evnovo.helo.R;
import com.evnovo.helo.bean.ParseBean;

import event.PageSelectEvent;
import event.ShareUrlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Timer;

/**
 * Page 0: a link field and its download button.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public EditText urlEdit;
    public Button downloadButton;
    /**
     * One background thread serves every parse, so parses run one after another in the order they
     * were asked for.
     */
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        urlEdit = view.findViewById(R.id.urlEt);
        downloadButton = view.findViewById(R.id.downloadBtn);
        downloadButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling ends the Timer thread, but a parse already running is allowed to finish.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        download(urlEdit.getText().toString().trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareUrlEvent event) {
        urlEdit.setText(event.url);
        download(event.url);
    }

    /**
     * A text that is not a web URL gets the no_dy_url toast. A link is read once storage may be
     * written: at once, or when MainActivity hears that the user granted it.
     */
    public void download(final String url) {
        if (!AppUtils.isValidUrl(url)) {
            Toast.makeText(getActivity(), R.string.no_dy_url, Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                parse(url);
            }
        };
        if (PermissionHelper.requestStoragePermission(getActivity(), callback)) {
            parse(url);
        }
    }

    /**
     * Reads the page on the timer's thread. A post is downloaded and the downloads page shown; an
     * empty or unreadable page gets its toast on the main thread.
     */
    public void parse(String url) {
        // The application context outlives the fragment, so the download and the toasts can use it
        // after the user leaves. getActivity must be non-null when parse starts.
        final Context context = getActivity().getApplicationContext();
        // The callbacks run on the Timer thread, and a Toast needs a looper thread, so the toasts
        // are posted to the main looper through this handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        timer.schedule(new PageParser(url, new PageParser.ParseCallback() {
            @Override
            public void onParsed(ParseBean parseBean) {
                DownloadRecords.createDownload(context, parseBean);
                EventBus.getDefault().post(new PageSelectEvent(1));
            }

            @Override
            public void onEmpty() {
                showToast(context, mainHandler, R.string.parse_empty);
            }

            @Override
            public void onError() {
                showToast(context, mainHandler, R.string.parse_error);
            }
        }), 0);
    }

    public static void showToast(final Context context, Handler mainHandler, final int text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
