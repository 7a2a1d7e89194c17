/*
 * Pairs the update view's callbacks for percent progress and the finished file with the presenter
 * operations that download, cancel, install and open the update.
 */
package com.zenlanor.xiyou.cyou.module.update;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;

import java.io.File;

public interface UpdateContract {
  interface UpdateView extends ContextHolder<UpdatePresenter> {
    void onProgress(int progress);

    void onDownloaded(File file);
  }

  interface UpdatePresenter extends ValueSupplier<UpdateView> {
    void install(File file);

    void download(String url, String path);

    void cancel();

    void openInstalledApp(File file);
  }
}
