/*
 * Fetches the splash advert and the rolling notice adverts in the background and caches their
 * images on disk. Callers use start with a download type, which is sent as the intent action and
 * mapped back to a loader in onStartCommand. The splash path stores one advice record through
 * AppDataCache, replacing it only after its image is local, or clearing it when the server reports
 * none. The notice path filters the fetched list by display count and city, downloads each image,
 * and posts one NoticeDownloadedEvent once every download has finished.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.NoticeDownloadedEvent;
import com.zenlanor.xiyou.cyou.bean.http.GetLaunchAdviceParams;
import com.zenlanor.xiyou.cyou.bean.http.GetLaunchAdviceResult;
import com.zenlanor.xiyou.cyou.bean.http.GetNoticeListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetNoticeListResult;
import com.zenlanor.xiyou.cyou.bean.model.AdviceInfo;
import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;
import com.zenlanor.xiyou.cyou.bean.property.IntegerProperty;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.HashUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;
import com.litesuits.orm.LiteOrm;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so a null intent
        // must yield no work rather than a dispatch.
        AppConstants.DownloadType type = intent == null ? null : AppConstants.DownloadType.valueOf(intent.getAction());
        if (type != null) {
            switch (type) {
                case DownloadSplashAD:
                    loadSplashAd();
                    break;
                case DownloadRollingADs:
                    loadRollingAds();
                    break;
            }
        }
        // Sticky: after the process is killed the service may be recreated and called again with a
        // null intent.
        return START_STICKY;
    }

    public static void start(Context context, AppConstants.DownloadType type) {
        Intent intent = new Intent(context, AdService.class);
        // The enum name is the action so onStartCommand can turn it back into a DownloadType with
        // valueOf.
        intent.setAction(type.name());
        context.startService(intent);
    }

    private void loadSplashAd() {
        GetLaunchAdviceParams params = new GetLaunchAdviceParams();
        ApiClient.getInstance(this).request(params, GetLaunchAdviceResult.class, new ApiClient.ApiCallback<GetLaunchAdviceResult>() {
            @Override
            public void onSuccess(GetLaunchAdviceResult result, Response<String> response) {
                AdviceInfo adviceInfo = result == null ? null : result.getAdviceInfo();
                // An advice without an image is treated like no advice and clears the cache.
                if (adviceInfo != null && adviceInfo.hasImage()) {
                    cacheAdImage(adviceInfo);
                } else {
                    AppDataCache.saveAdvice((AdviceInfo) null);
                }
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                // Only a failure without a transport exception, i.e. the server answered but with
                // an error, clears the cached advice; network errors keep the old one.
                if (response != null && response.getException() == null) {
                    AppDataCache.saveAdvice((AdviceInfo) null);
                }
            }
        });
    }

    private void cacheAdImage(final AdviceInfo advice) {
        AdviceInfo oldAdvice = AppDataCache.getAdvice();
        // Downloads only when the advice changed or its image is not yet local; the same id with a
        // local image skips the request.
        if (oldAdvice == null || oldAdvice.getAdviceId() != advice.getAdviceId() || !oldAdvice.hasLocalImage()) {
            // The file name is a hash of the image URL, so the same URL always maps to the same
            // cache file.
            String localHash = HashUtils.hash(advice.getAdviceImage());
            final String localPath = new File(StorageUtil.getCacheDir(this), localHash).getPath();
            FileRequest request = new FileRequest(advice.getAdviceImage(), localPath);
            request.setHttpListener(new HttpListener<File>() {

                @Override
                public void onSuccess(File localFile, Response<File> response) {
                    // The advice is saved only after its image exists locally, so a failed
                    // download leaves the previous advice in place.
                    advice.setLocalImage(localPath);
                    AppDataCache.saveAdvice(advice);
                }
            });
            ApiClient.getInstance(this).getLiteHttp()
                    .executeAsync(request);
        }
    }

    private void loadRollingAds() {
        GetNoticeListParams params = new GetNoticeListParams();
        // Asks the server for a length of 10 notices.
        params.setLength(10);
        ApiClient.getInstance(this).request(params, GetNoticeListResult.class, new ApiClient.ApiCallback<GetNoticeListResult>() {
            @Override
            public void onSuccess(GetNoticeListResult result, Response<String> response) {
                List<NoticeInfo> notices = result == null ? null : result.getNoticeList();
                // Removes unwanted notices from the list in place, so the emptiness check below
                // sees only the survivors.
                filterNotices(notices);
                if (notices != null && !notices.isEmpty()) {
                    downloadNoticeImages(notices);
                }
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {

            }
        });
    }

    // Drops notices already shown often enough or meant for another city.
    private void filterNotices(List<NoticeInfo> notices) {
        int size = notices == null ? 0 : notices.size();
        if (size > 0) {
            LiteOrm orm = CyouApplication.getInstance().getOrm();
            // Walks backwards so removing index i does not shift the indices still to be visited.
            for (int i = size - 1; i >= 0; i--) {
                NoticeInfo notice = notices.get(i);
                NoticeInfo cache = orm.queryById(notice.getNoticeId(), NoticeInfo.class);
                int limit = notice.getNoticeDisplayCount();
                // Keeps a notice that was never stored, has no limit (0 or less), or was shown
                // fewer times than its limit; e.g. limit 3 with a stored count of 2 is kept, a
                // stored count of 3 is removed.
                if (cache == null || limit <= 0 || cache.getNoticeDisplayCount() < limit) {
                    String city = AppDataCache.getCurrentCity(this);
                    String noticeCity = notice.getNoticeCity();
                    // A notice with no city is always kept; one with a city is kept only when the
                    // current city is known and contains it as a substring.
                    if ((TextUtils.isEmpty(city) && !TextUtils.isEmpty(noticeCity))
                            || (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(noticeCity) && !city.contains(noticeCity))) {
                        notices.remove(i);
                    }
                } else {
                    notices.remove(i);
                }
            }
        }
    }

    private void downloadNoticeImages(final List<NoticeInfo> notices) {
        // Counts outstanding images; each success, failure or cancel takes one off, and the event
        // fires at zero.
        final IntegerProperty count = new IntegerProperty(notices.size());
        // Keyed by notice id in insertion order so failed notices can be dropped while the posted
        // list keeps the server order.
        final Map<Long, NoticeInfo> cache = new LinkedHashMap<>();
        for (final NoticeInfo notice : notices) {
            cache.put(notice.getNoticeId(), notice);
            String url = notice.getNoticeImage();
            String localHash = HashUtils.hash(url);
            File localFile = new File(StorageUtil.getCacheDir(this), localHash);
            final String localPath = localFile.getPath();
            HttpListener<File> listener = new HttpListener<File>() {
                @Override
                public void onSuccess(File localFile, Response<File> response) {
                    notice.setLocalImage(localFile.getPath());
                    // Decremented before onLocalPathReady so the last completion sees zero and
                    // posts the event.
                    count.setValue(count.getValue() - 1);
                    onLocalPathReady(localFile.getPath());
                }

                @Override
                public void onFailure(HttpException e, Response<File> response) {
                    markFailed(null, null);
                }

                @Override
                public void onCancel(File result, Response<File> response) {
                    markFailed(result, response);
                }

                private void markFailed(File localFile, Response<File> response) {
                    count.setValue(count.getValue() - 1);
                    onLocalPathReady(null);
                }

                private void onLocalPathReady(String localPath) {
                    if (!TextUtils.isEmpty(localPath)) {
                        notice.setLocalImage(localPath);
                    } else {
                        // A notice whose image could not be fetched is dropped from the event
                        // list.
                        cache.remove(notice.getNoticeId());
                    }
                    // Fires once when all images are done and at least one succeeded; e.g. three
                    // notices with one failure post two, and if all fail nothing is posted.
                    if (count.getValue() <= 0 && !cache.isEmpty()) {
                        EventBus.getDefault().post(new NoticeDownloadedEvent(new ArrayList<>(cache.values())));
                    }
                }
            };
            if (localFile.exists()) {
                // A cached file is reported as an immediate success with no response, without a
                // request.
                listener.onSuccess(localFile, null);
            } else {
                FileRequest request = new FileRequest(url, localPath);
                request.setHttpListener(listener);
                ApiClient.getInstance(this).getLiteHttp()
                        .executeAsync(request);
            }
        }
    }

}
