/*
 * Orders and regroups a stream of issues by their group keys. buildSortedFlow splits the incoming
 * issues into GroupedFlowables, waits for the whole stream to end, sorts the groups with
 * SwitchComparator(2), and maps each group through a new mapper in mode 2. As an RxJava Function,
 * apply chooses its work by mode. Mode 0 rewrites a group according to which issue class is its
 * key, and every other mode sorts the group and hands it to SwitchedTask 10 together with the
 * source.
 */
package com.dorrarex.issues;

import io.reactivex.functions.Function;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.issues.ForbiddenApplicationIssue;
import com.evvania.issues.MandatoryAppVersionMismatchIssue;
import com.evvania.issues.MissingApplicationIssue;
import com.evvania.issues.MissingMandatoryAppIssue;
import com.evvania.issues.MissingRecommendedApplicationIssue;
import com.evvania.issues.RecommendedAppVersionMismatchIssue;


import java.util.Comparator;

import lockscreen.SwitchedTask;

import ordering.SwitchComparator;

public final class IssueStreamMapper implements io.reactivex.functions.Function {
    /**
     * 0 selects the key-by-class branch of apply; any other value, such as the 1 and 2 used here,
     * selects the sorting branch.
     */
    public final int mode;
    public final ComplianceIssueSource source;

    public IssueStreamMapper(ComplianceIssueSource complianceIssueSource, int i) {
        this.mode = i;
        this.source = complianceIssueSource;
    }

    /**
     * Nothing is emitted until issues completes, because the groups are collected with toList
     * before sorting.
     */
    public io.reactivex.Flowable buildSortedFlow(io.reactivex.Flowable issues) {
        ComplianceIssueSource source = this.source;
        // The getClass calls here and below are null checks.
        source.getClass();
        com.google.firebase.sessions.m_2 keySelector = new com.google.firebase.sessions.m_2(4);
        issues.getClass();
        int i = io.reactivex.Flowable.bufferSize();
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(i, "bufferSize");
        // delayError is false, so an upstream error is passed on without waiting for the groups to
        // drain.
        io.reactivex.Flowable groupedFlow = issues.groupBy(keySelector, io.reactivex.internal.functions.Functions.identity(), false, i);
        SwitchComparator groupComparator = new SwitchComparator(2);
        // Turns the completed set of groups into a single list so they can be sorted as a whole.
        io.reactivex.Flowable groupList = groupedFlow.toList().toFlowable();
        Function listSorter = io.reactivex.internal.functions.Functions.listSorter(groupComparator);
        groupList.getClass();
        io.reactivex.Flowable sortedGroups = groupList.map(listSorter);
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(i, "bufferSize");
        // flatMapIterable re-emits the sorted groups one by one; flatMap subscribes to them in
        // that order and merges what each mode-2 mapping returns.
        return sortedGroups.flatMapIterable(io.reactivex.internal.functions.Functions.identity(), i).flatMap(new IssueStreamMapper(source, 2));
    }

    @Override
    public Object apply(Object obj) {
        int i = this.mode;
        // The cast runs before the switch, so every mode requires a io.reactivex.flowables.GroupedFlowable input.
        io.reactivex.flowables.GroupedFlowable banRecord = (io.reactivex.flowables.GroupedFlowable) obj;
        // Starts as the group itself, so in mode 0 a key matching none of the checked classes
        // returns the group unchanged.
        io.reactivex.Flowable issueResultFilter = banRecord;
        switch (i) {
            case 0:
                {
                    ComplianceIssueSource complianceIssueSource = this.source;
                    complianceIssueSource.getClass();
                    // Keys are compared with Class objects, so a branch matches only when the
                    // grouping key is that exact issue class.
                    if (ForbiddenApplicationIssue.class.equals(banRecord.getKey())) {
                        // Forbidden-app groups keep their arrival order: concatMap maps each
                        // element in turn with mode 1, so each element must itself be a
                        // GroupedFlowable.
                        issueResultFilter = issueResultFilter.concatMap(new IssueStreamMapper(complianceIssueSource, 1));
                    } else {
                        Object key = banRecord.getKey();
                        // The four branches differ only in the two values given to SwitchedTask 9.
                        // MissingRecommended gives Recommended and NotInstalled, MissingMandatory
                        // gives Mandatory and NotInstalled, RecommendedAppVersionMismatch gives
                        // Recommended and VersionMismatch, and MandatoryAppVersionMismatch gives
                        // Mandatory and VersionMismatch.
                        if (MissingRecommendedApplicationIssue.class.equals(key)) {
                            MissingApplicationIssue.MissingAppType missingAppType = MissingApplicationIssue.MissingAppType.Recommended;
                            MissingApp.Reason missingApp$Reason = MissingApp.Reason.NotInstalled;
                            // Natural ordering requires the group's elements to be Comparable, or
                            // the sort fails with ClassCastException.
                            Comparator comparatorB = io.reactivex.internal.functions.Functions.naturalOrder();
                            io.reactivex.internal.functions.ObjectHelper.requireNonNull(comparatorB, "comparator is null");
                            // toList waits for the group to complete, then flatMapPublisher turns
                            // the one sorted list into the stream SwitchedTask 9 returns.
                            io.reactivex.Single toList = issueResultFilter.toList();
                            Function listSorter = io.reactivex.internal.functions.Functions.listSorter(comparatorB);
                            io.reactivex.Single sortedList = toList.map(
                                    listSorter);
                            SwitchedTask mapper = new SwitchedTask(9, missingAppType, missingApp$Reason);
                            issueResultFilter = sortedList.flatMapPublisher(mapper);
                        } else if (MissingMandatoryAppIssue.class.equals(key)) {
                            MissingApplicationIssue.MissingAppType missingAppType2 = MissingApplicationIssue.MissingAppType.Mandatory;
                            MissingApp.Reason missingApp$Reason = MissingApp.Reason.NotInstalled;
                            Comparator comparatorB2 = io.reactivex.internal.functions.Functions.naturalOrder();
                            io.reactivex.internal.functions.ObjectHelper.requireNonNull(comparatorB2, "comparator is null");
                            io.reactivex.Single toList = issueResultFilter.toList();
                            Function listSorter = io.reactivex.internal.functions.Functions.listSorter(comparatorB2);
                            io.reactivex.Single sortedList = toList.map(
                                    listSorter);
                            SwitchedTask mapper = new SwitchedTask(9, missingAppType2, missingApp$Reason);
                            issueResultFilter = sortedList.flatMapPublisher(mapper);
                        } else if (RecommendedAppVersionMismatchIssue.class.equals(key)) {
                            MissingApplicationIssue.MissingAppType missingAppType3 = MissingApplicationIssue.MissingAppType.Recommended;
                            MissingApp.Reason missingApp$Reason = MissingApp.Reason.VersionMismatch;
                            Comparator comparatorB3 = io.reactivex.internal.functions.Functions.naturalOrder();
                            io.reactivex.internal.functions.ObjectHelper.requireNonNull(comparatorB3, "comparator is null");
                            io.reactivex.Single toList = issueResultFilter.toList();
                            Function listSorter = io.reactivex.internal.functions.Functions.listSorter(comparatorB3);
                            io.reactivex.Single sortedList = toList.map(
                                    listSorter);
                            SwitchedTask mapper = new SwitchedTask(9, missingAppType3, missingApp$Reason);
                            issueResultFilter = sortedList.flatMapPublisher(mapper);
                        } else if (MandatoryAppVersionMismatchIssue.class.equals(key)) {
                            MissingApplicationIssue.MissingAppType missingAppType4 = MissingApplicationIssue.MissingAppType.Mandatory;
                            MissingApp.Reason missingApp$Reason = MissingApp.Reason.VersionMismatch;
                            Comparator comparatorB4 = io.reactivex.internal.functions.Functions.naturalOrder();
                            io.reactivex.internal.functions.ObjectHelper.requireNonNull(comparatorB4, "comparator is null");
                            io.reactivex.Single toList = issueResultFilter.toList();
                            Function listSorter = io.reactivex.internal.functions.Functions.listSorter(comparatorB4);
                            io.reactivex.Single sortedList = toList.map(
                                    listSorter);
                            SwitchedTask mapper = new SwitchedTask(9, missingAppType4, missingApp$Reason);
                            issueResultFilter = sortedList.flatMapPublisher(mapper);
                        }
                    }
                    return issueResultFilter;
                }
            // Modes 1 and 2, and any other non-zero value, end here.
            default:
                {
                    ComplianceIssueSource complianceIssueSource = this.source;
                    complianceIssueSource.getClass();
                    issueResultFilter.getClass();
                    Comparator comparatorB5 = io.reactivex.internal.functions.Functions.naturalOrder();
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(comparatorB5, "comparator is null");
                    io.reactivex.Single toList = issueResultFilter.toList();
                    Function listSorter = io.reactivex.internal.functions.Functions.listSorter(comparatorB5);
                    io.reactivex.Single sortedList = toList.map(
                            listSorter);
                    // Besides the source, the unsorted group itself is passed along with the
                    // sorted list.
                    SwitchedTask mapper = new SwitchedTask(10, complianceIssueSource, issueResultFilter);
                    return sortedList.flatMapPublisher(mapper);
                }
        }
    }
}
