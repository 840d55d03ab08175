/*
 * Callback interface for tracker outcomes: completion, a Bundle result, a failure, or a batch of
 * events.
 */
package com.jalravia.callback;

import android.os.Bundle;

public interface TrackerListener {

    void onComplete();

    void onResult(Bundle result);

    void onFailure(TrackerException e);

    void onEvents(CallbackEvents events);
}
