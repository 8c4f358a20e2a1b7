/*
 * Background loop that polls a push endpoint through PushService's static fields while running is
 * true, only sleeping whenever keepAlive is set. Otherwise, within a daily window, it sends a
 * request at most every ten minutes and polls for the reply for up to ten seconds. Between those
 * steps it shows one queued message per pass.
 */
package com.zendarel.sanguo.uc;

import ralronia.core.PushConfig;
import ralronia.core.GameState;
import ralronia.push.PushMessage;

final class PushLoopThread extends Thread {
    /**
     * Volatile so that another thread setting it false is seen, ending the loop after its current
     * pass.
     */
    public volatile boolean running;
    final PushService service;
    PushLoopThread(PushService service) {
        super();
        this.service = service;
        running = true;
    }

    @Override
    public final void run() {
        long currentTimeMillis;
        while (running) {
            if (PushService.keepAlive) {
                PushService.sleepOneSecond();
            } else {
                currentTimeMillis = System.currentTimeMillis();
                // Works only between 36000000 ms (10 h) and 90000000 ms (25 h) after
                // startOfDay(now); outside that span it just sleeps.
                if (currentTimeMillis < PushService.startOfDay(currentTimeMillis) + 36000000) {
                    PushService.sleepOneSecond();
                } else if (currentTimeMillis > PushService.startOfDay(currentTimeMillis) + 90000000) {
                    PushService.sleepOneSecond();
                } else if (PushService.lastPushTime <= 0) {
                    PushService.lastPushTime = currentTimeMillis;
                    PushService.sleepOneSecond();
                } else if (currentTimeMillis - PushService.lastPushTime > 600000) {
                    PushService.lastPushTime = currentTimeMillis;
                    PushConfig.refresh();
                    // lastPushTime is already updated, so a null or empty URL also waits ten
                    // minutes before the next try.
                    if (PushConfig.url == null || "".equals(PushConfig.url)) {
                        PushService.sleepOneSecond();
                    } else {
                            GameState.sendPushRequest(PushConfig.url, GameState.buildPushQuery(PushConfig.account, PushConfig.server));
                            PushService.enabled = true;
                            PushService.sleepAtLeast(50L);
                    }
                } else if (currentTimeMillis - PushService.lastPushTime > 0 && currentTimeMillis - PushService.lastPushTime < 10000 && PushService.enabled) {
                    // poll for the answer to the request sent above
                    byte[] response = GameState.takePushResponse();
                    // A reply that parses to 0 clears enabled and stops polling; otherwise polling
                    // continues until ten seconds have passed.
                    if (response != null && PushService.parsePushPacket(response) == 0) {
                        PushService.enabled = false;
                    }
                    PushService.sleepAtLeast(50L);
                } else {
                    // Takes one message from the head of the list per pass, roughly a second
                    // apart.
                    if (PushService.pushMessages.size() > 0) {
                        PushMessage message = (PushMessage) PushService.pushMessages.remove(0);
                        service.showNotification(message);
                    }
                    PushService.sleepOneSecond();
                }
            }
        }
    }
}
