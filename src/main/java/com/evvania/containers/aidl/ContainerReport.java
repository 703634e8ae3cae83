/*
 * Carries a list of ReportRecord entries across a Parcel. writeToParcel writes the record count
 * and then the typed list, and the Parcel constructor reads that count to size the list before
 * readTypedList fills it through the record CREATOR.
 */
package com.evvania.containers.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ContainerReportCreator;

public class ContainerReport implements Parcelable
{
  public  static final Creator<ContainerReport> CREATOR = new ContainerReportCreator();

    public ArrayList<ContainerReport$ReportRecord> records;

    public ContainerReport(){
      records = new ArrayList<ContainerReport$ReportRecord>();
    }

    public ContainerReport(Parcel source){
        // This count only presizes the list; readTypedList then reads the length prefix that
        // writeTypedList wrote and creates that many records.
        int size = source.readInt();
        records = new ArrayList<ContainerReport$ReportRecord>(size);
        source.readTypedList(records, ContainerReport$ReportRecord.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(records.size());
        dest.writeTypedList(records);
    }

    @Override
    public String toString(){
        return "ContainerReport{" +
                "records=" + Arrays.toString(records.toArray()) +
                '}';
    }


}
