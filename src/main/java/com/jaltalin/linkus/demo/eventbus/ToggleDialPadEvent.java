/*
 * Fieldless event class whose type alone is the message to subscribers.
 */
package com.jaltalin.linkus.demo.eventbus;

public class ToggleDialPadEvent {
}
