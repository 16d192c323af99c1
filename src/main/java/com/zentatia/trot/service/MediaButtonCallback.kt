/*
 * Routes media session events to playback. Custom actions and the play and pause callbacks act on
 * the static PlayService instance and do nothing while it is null. Hardware key presses instead
 * use the PlayService passed in to send a broadcast. Play and pause both toggle, so the current
 * playback state decides the effect, not which callback fired.
 */
package com.zentatia.trot.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

/**
 * 미디어 콜백 클래스, 음악정지/재생/이전곡/다음곡 버튼 클릭을 받는다.
 */
internal class MediaButtonCallback(private val playService: PlayService) :
    MediaSessionCompat.Callback() {
    /**
     * 버튼(미디어) 액션 처리
     * @param btn 특정 버튼의 액션
     */
    override fun onCustomAction(btn: String?, extras: Bundle?) {
        // An unknown or null action string matches no branch and does nothing.
        when (btn) {
            "com.zentatia.trot.BTN_PLAY" -> if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.togglePlayPause()
            "com.zentatia.trot.BTN_PREV" -> if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.playPrevious()
            "com.zentatia.trot.BTN_NEXT" -> if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.playNext()
            "com.zentatia.trot.BTN_CLOSE" -> if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.stopPlayback()
        }
    }

    /**
     * 물리적 미디어 버튼 눌림 이벤트 처리 ( 이어폰 포함  )
     */
    override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
        // An intent without a KeyEvent goes straight to the default handling.
        val keyEvent = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            ?: return super.onMediaButtonEvent(mediaButtonIntent)
        val action = keyEvent.action
        // Only the key-down half broadcasts, so one press sends one broadcast rather than one for
        // down and one for up; the event still goes to the default handling afterwards.
        if (action == KeyEvent.ACTION_DOWN) {
            playService.sendBroadcast(Intent("com.zentatia.trot.ACTION_MEDIA_BUTTON_CLICK"))
        }
        return super.onMediaButtonEvent(mediaButtonIntent)
    }

    /**
     * Toggles the same way as onPlay(), so either calls togglePlayPause().
     */
    override fun onPause() {
        if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.togglePlayPause()
    }

    override fun onPlay() {
        if (PlayService.Companion.instance != null) PlayService.Companion.instance!!.togglePlayPause()
    }
}
