/*
 * Adds a fragment to a container view in one FragmentManager transaction, after Guava's
 * checkNotNull rejects a null manager or fragment.
 */
package com.elsatix.fireplace.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class ActivityUtils {

  public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerId) {
    Preconditions.checkNotNull(fragmentManager);
    Preconditions.checkNotNull(fragment);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(containerId, fragment);
    // commit schedules the transaction rather than running it at once.
    transaction.commit();
  }
}
