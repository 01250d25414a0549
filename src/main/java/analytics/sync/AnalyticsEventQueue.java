/*
 * Keeps one origin's stored analytics events in an EventStore in step with a supplied list.
 * replaceEvents turns raw maps into EventRecords, clears stored events missing from the list, and
 * passes only records not yet stored to addEvents. addEvents writes those records and evicts the
 * oldest stored events to stay within the store's limit. isDuplicate does the name-and-value
 * matching in both directions, and checkAvailable stops each pass when no store is provided.
 */
package analytics.sync;

import inject.DeferredRegistration;
import events.AnalyticsEvent;
import events.EventStore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AnalyticsEventQueue {
   /**
    * Per-origin limit cached from the store. It is read on the first addEvents call and reused on
    * every later call.
    */
   public Integer maxEvents;
   public final String name;
   public final DeferredRegistration provider;

   public AnalyticsEventQueue(DeferredRegistration provider, String name) {
      this.provider = provider;
      this.name = name;
      this.maxEvents = null;
   }

   public final void addEvents(ArrayList<EventRecord> records) {
      DeferredRegistration provider = this.provider;
      String origin = this.name;
      // Snapshot of the stored events in store order. The loop tracks which event is oldest from
      // this snapshot instead of re-reading the store.
      ArrayDeque queue = new ArrayDeque(((EventStore)provider.get()).getEvents(origin));
      if(this.maxEvents == null) {
         this.maxEvents = ((EventStore)provider.get()).getMaxEvents(origin);
      }

      int limit = this.maxEvents.intValue();
      Iterator iterator = records.iterator();

      // Example: with limit 3, two stored events and two new records, the first record is added
      // without eviction, bringing the size to 3. The second record finds size 3, evicts the
      // oldest, and is added, leaving three stored.
      while(iterator.hasNext()) {
         EventRecord record = (EventRecord)iterator.next();

         // Drop the oldest stored events until there is room for a new one.
         while(queue.size() >= limit) {
            String oldestName = ((AnalyticsEvent)queue.pollFirst()).name;
            ((EventStore)provider.get()).clearEvent(oldestName);
         }

         AnalyticsEvent event = record.toEvent(origin);
         ((EventStore)provider.get()).setEvent(event);
         // The new event also joins the in-memory queue, so later records in the same batch count
         // it against the limit.
         queue.offer(event);
      }

   }

   /**
    * Matches on name and value only, ignoring trigger name, timestamps and timeouts. An empty list
    * gives false.
    */
   public static boolean isDuplicate(ArrayList<EventRecord> records, EventRecord candidate) {
      String candidateName = candidate.name;
      Iterator iterator = records.iterator();

      EventRecord record;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         record = (EventRecord)iterator.next();
      } while(!record.name.equals(candidateName) || !record.value.equals(candidate.value));

      return true;
   }

   public final void checkAvailable() throws AbtException {
      if(this.provider.get() == null) {
         throw new AbtException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
      }
   }

   /**
    * An empty list clears every stored event for this origin. Otherwise only the differences are
    * applied, and events present on both sides stay untouched.
    */
   public final void replaceEvents(ArrayList<Map<String, String>> rawEvents) throws AbtException {
      this.checkAvailable();
      ArrayList<EventRecord> records = new ArrayList<>();
      Iterator rawIterator = rawEvents.iterator();

      while(rawIterator.hasNext()) {
         records.add(EventRecord.fromMap((Map)rawIterator.next()));
      }

      if(records.isEmpty()) {
         this.checkAvailable();
         DeferredRegistration provider = this.provider;
         Iterator storedIterator = ((EventStore)provider.get()).getEvents(this.name).iterator();

         while(storedIterator.hasNext()) {
            String eventName = ((AnalyticsEvent)storedIterator.next()).name;
            ((EventStore)provider.get()).clearEvent(eventName);
         }
      } else {
         this.checkAvailable();
         DeferredRegistration provider = this.provider;
         List stored = ((EventStore)provider.get()).getEvents(this.name);
         ArrayList<EventRecord> storedRecords = new ArrayList<>();
         Iterator storedIterator = stored.iterator();

         while(storedIterator.hasNext()) {
            AnalyticsEvent event = (AnalyticsEvent)storedIterator.next();
            String triggerEventName = event.triggerEventName;
            // A missing trigger name becomes an empty string, so the EventRecord built next is
            // given "" rather than null.
            if(triggerEventName == null) {
               triggerEventName = "";
            }

            // The value is converted with String.valueOf so it can be compared with the string
            // values of incoming records in isDuplicate.
            storedRecords.add(new EventRecord(event.name, String.valueOf(event.value), triggerEventName, new Date(event.creationTimestamp), event.triggerTimeout, event.timeToLive));
         }

         ArrayList<AnalyticsEvent> staleEvents = new ArrayList<>();
         Iterator recordIterator = storedRecords.iterator();

         while(recordIterator.hasNext()) {
            EventRecord record = (EventRecord)recordIterator.next();
            // Stored records absent from the new list are stale. Each is turned back into an event
            // only so that its name can be cleared.
            if(!isDuplicate(records, record)) {
               staleEvents.add(record.toEvent(this.name));
            }
         }

         Iterator staleIterator = staleEvents.iterator();

         while(staleIterator.hasNext()) {
            String eventName = ((AnalyticsEvent)staleIterator.next()).name;
            ((EventStore)provider.get()).clearEvent(eventName);
         }

         ArrayList<EventRecord> newRecords = new ArrayList<>();
         Iterator newIterator = records.iterator();

         while(newIterator.hasNext()) {
            EventRecord record = (EventRecord)newIterator.next();
            // Only incoming records that are not already stored are added. Sending the same list
            // twice therefore clears nothing and adds nothing.
            if(!isDuplicate(storedRecords, record)) {
               newRecords.add(record);
            }
         }

         this.addEvents(newRecords);
      }

   }
}
