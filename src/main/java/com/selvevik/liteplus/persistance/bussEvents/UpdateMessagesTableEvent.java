/*
 * Payload-free event that Migration1 posts after altering the Message table.
 */
package com.selvevik.liteplus.persistance.bussEvents;

public class UpdateMessagesTableEvent {
}
