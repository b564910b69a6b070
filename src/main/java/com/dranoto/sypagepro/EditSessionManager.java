/*
 * Keeps one pending button edit per player UUID: which menu type, page and slot is being edited,
 * and how far the chat dialogue has got. GUIListener starts a session at WAITING_FOR_NAME.
 * ChatListener fills in displayName, moves the session to WAITING_FOR_COMMAND and removes it when
 * done or cancelled. Starting a new session for the same UUID replaces the old one.
 */
package com.dranoto.sypagepro;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EditSessionManager {
    public enum Stage {
        WAITING_FOR_NAME,
        WAITING_FOR_COMMAND
    }

    public static class EditSession {
        GUIHolder.GUIType type;
        int page;
        int slot;
        String displayName;   // 原始包含颜色代码的名称
        Stage stage;
    }

    // Chat reads the sessions off the main thread while the main thread starts and removes them.
    private final Map<UUID, EditSession> sessions = new ConcurrentHashMap<>();

    public void startSession(UUID uuid, GUIHolder.GUIType type, int page, int slot) {
        EditSession session = new EditSession();
        session.type = type;
        session.page = page;
        session.slot = slot;
        session.stage = Stage.WAITING_FOR_NAME;
        sessions.put(uuid, session);
    }

    public EditSession getSession(UUID uuid) {
        return sessions.get(uuid);
    }

    public boolean hasSession(UUID uuid) {
        return sessions.containsKey(uuid);
    }

    public void removeSession(UUID uuid) {
        sessions.remove(uuid);
    }
}
