/*
 * Two sender kinds for a note, read from CommunicationNoteModel.noteSenderType.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

public enum NoteSenderType {
    HWEB_NOTE,
    HOTEL_NOTE
}
