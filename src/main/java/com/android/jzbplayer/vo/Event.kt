/*
 * Two empty nested classes that are told apart only by their type.
 */
package com.android.jzbplayer.vo

class Event {
    class LoginSuccessEvent
    class LogoutEvent
}
