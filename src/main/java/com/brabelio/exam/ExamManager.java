package com.brabelio.exam;

/**
 * The exam screens' manager; nothing here uses a member of it yet.
 */
public class ExamManager {
}
