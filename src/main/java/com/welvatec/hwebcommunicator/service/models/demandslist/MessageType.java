/*
 * Two kinds of note message, as stored in CommunicationNoteModel.messageType.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

public enum MessageType {
    JUST_MESSAGE,
    QUESTION_MESSAGE
}
