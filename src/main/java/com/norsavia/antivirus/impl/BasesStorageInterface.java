/*
 * Defines four distinct int constants, valued zero through three, as codes.
 */
package com.norsavia.antivirus.impl;

interface BasesStorageInterface {
    int LOAD_BASES = 0;
    int PROCESS_NEW_BASES = 1;
    int GET_RECORDS_COUNT = 2;
    int UPDATE_KSN_SETTINGS = 3;
}
