/*
 * Describes one note in a demand's communication thread: its id and text, who sent it, whether it
 * is a plain message or a question, and its answer state. The creation moment is kept in two Date
 * fields, creationTime and creationDate, while answerDate is held as a String.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import java.util.Date;

public class CommunicationNoteModel {

    public String answerDate;

    public int noteId;

    public Date creationTime;

    public String note;

    public Date creationDate;

    /**
     * Both enum fields read null when unset, so switch statements on them need a null check.
     */
    public NoteSenderType noteSenderType;

    public MessageType messageType;

    /**
     * As a primitive boolean, answer reads false when never set.
     */
    public boolean answer;

    public String getAnswerDate() {
        return answerDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getNote() {
        return note;
    }

    public int getNoteId() {
        return noteId;
    }

    public NoteSenderType getNoteSenderType() {
        return noteSenderType;
    }

    /**
     * The boolean getter uses the "is" prefix, as JavaBean convention expects.
     */
    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setNoteSenderType(NoteSenderType noteSenderType) {
        this.noteSenderType = noteSenderType;
    }
}
