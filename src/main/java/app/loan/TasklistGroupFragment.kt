/*
 * Maps a GraphQL tasklist group between its response form and Kotlin objects: each class's
 * companion invoke pulls values out of a ResponseReader, and marshaller writes them back through a
 * ResponseWriter. The group holds two titles and two task lists, and each task holds a __typename
 * plus a Fragments object whose three card fragments are read from the task's own reader rather
 * than from a nested object. Each companion keeps a private fields array, and reads and writes
 * address its entries by index, so the array order, the reads and the writes must stay aligned.
 * The equals, hashCode and toString overrides use every constructor property, in constructor
 * order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * All five properties are non-null, so the companion's invoke throws rather than building a group
 * when any of them is missing from the response.
 */
class TasklistGroupFragment(val __typename: String, val incompleteTasksTitle: String, val completeTasksTitle: String, val incompleteTasks: List<IncompleteTask>, val completeTasks: List<CompleteTask>) {
  fun marshaller(): ResponseFieldMarshaller {
    // The returned marshaller only captures this object; nothing is written until marshal is
    // called with a writer, and it then writes the five fields in the order of the fields array.
    return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(fields[0], this.__typename)
      writer.writeString(fields[1], this.incompleteTasksTitle)
      writer.writeString(fields[2], this.completeTasksTitle)
      // Each task is written as a nested list item through its own marshaller; the null check
      // exists only because the callback's list parameter is nullable, since the property itself
      // cannot be null.
      writer.writeList(fields[3], this.incompleteTasks) { list: List<IncompleteTask>?, listItemWriter: ResponseWriter.ListItemWriter ->
        if (list != null) {
          for (item: IncompleteTask in list) {
            listItemWriter.writeObject(item.marshaller())
          }
        }
      }
      writer.writeList(fields[4], this.completeTasks) { list: List<CompleteTask>?, listItemWriter: ResponseWriter.ListItemWriter ->
        if (list != null) {
          for (item: CompleteTask in list) {
            listItemWriter.writeObject(item.marshaller())
          }
        }
      }
    }
  }

  /**
   * Lists compare with List.equals, so two groups are equal only when both task lists hold equal
   * tasks in the same order.
   */
  override operator fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TasklistGroupFragment) return false
    if (this.__typename != other.__typename) return false
    if (this.incompleteTasksTitle != other.incompleteTasksTitle) return false
    if (this.completeTasksTitle != other.completeTasksTitle) return false
    if (this.incompleteTasks != other.incompleteTasks) return false
    if (this.completeTasks != other.completeTasks) return false
    return true
  }

  /**
   * Folds the five hashes in constructor order with multiplier 31; reordering the steps changes
   * the hash values but not which objects count as equal.
   */
  override fun hashCode(): Int {
    var result: Int = this.__typename.hashCode()
    result = result * 31 + this.incompleteTasksTitle.hashCode()
    result = result * 31 + this.completeTasksTitle.hashCode()
    result = result * 31 + this.incompleteTasks.hashCode()
    result = result * 31 + this.completeTasks.hashCode()
    return result
  }

  /**
   * Each list prints through its own toString, which calls each task's toString in turn.
   */
  override fun toString(): String {
    return "TasklistGroupFragment(__typename=" + this.__typename + ", incompleteTasksTitle=" + this.incompleteTasksTitle + ", completeTasksTitle=" + this.completeTasksTitle + ", incompleteTasks=" + this.incompleteTasks + ", completeTasks=" + this.completeTasks + ")"  }

  /**
   * One entry of incompleteTasks: the object's __typename plus whichever card fragments the reader
   * supplied for it.
   */
  class IncompleteTask(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeString(fields[0], this.__typename)
        // Fragments are written into the same writer as __typename, not as a child object, which
        // matches how Fragments.invoke reads them from the task's own reader.
        this.fragments.marshaller().marshal(writer)
      }
    }

    override operator fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is IncompleteTask) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result: Int = this.__typename.hashCode()
      result = result * 31 + this.fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "IncompleteTask(__typename=" + this.__typename + ", fragments=" + this.fragments + ")"  }

    /**
     * All three properties are nullable and are set independently, so equals and hashCode treat a
     * null fragment as an ordinary value.
     */
    class Fragments(val taskCardFragment: TaskCardFragment?, val zeroStateCardFragment: ZeroStateCardFragment?, val spacerFragment: SpacerFragment?) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
          writer.writeFragment(if (this.taskCardFragment != null) this.taskCardFragment.marshaller() else null)
          writer.writeFragment(if (this.zeroStateCardFragment != null) this.zeroStateCardFragment.marshaller() else null)
          writer.writeFragment(if (this.spacerFragment != null) this.spacerFragment.marshaller() else null)
        }
      }

      override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.taskCardFragment != other.taskCardFragment) return false
        if (this.zeroStateCardFragment != other.zeroStateCardFragment) return false
        if (this.spacerFragment != other.spacerFragment) return false
        return true
      }

      /**
       * A null fragment contributes 0: with only spacerFragment present and its hash h, the result
       * is (0*31 + 0)*31 + h = h, and with all three null it is 0.
       */
      override fun hashCode(): Int {
        var result: Int = if (this.taskCardFragment != null) this.taskCardFragment.hashCode() else 0
        result = result * 31 + (if (this.zeroStateCardFragment != null) this.zeroStateCardFragment.hashCode() else 0)
        result = result * 31 + (if (this.spacerFragment != null) this.spacerFragment.hashCode() else 0)
        return result
      }

      override fun toString(): String {
        return "Fragments(taskCardFragment=" + this.taskCardFragment + ", zeroStateCardFragment=" + this.zeroStateCardFragment + ", spacerFragment=" + this.spacerFragment + ")"  }

      companion object {
        /**
         * Each entry carries a type condition naming one card type, and indexes 0, 1 and 2 must
         * line up with the three reads in invoke below.
         */
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TaskCard")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))))

        /**
         * Reads all three fragments from the reader of the enclosing task object, so it has to be
         * given that object's reader and not a list item reader.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val taskCardFragment: TaskCardFragment? = reader.readFragment(fields[0]) { fragmentReader: ResponseReader ->
            TaskCardFragment.invoke(fragmentReader)
          }
          val zeroStateCardFragment: ZeroStateCardFragment? = reader.readFragment(fields[1]) { fragmentReader: ResponseReader ->
            ZeroStateCardFragment.map(fragmentReader)
          }
          val spacerFragment: SpacerFragment? = reader.readFragment(fields[2]) { fragmentReader: ResponseReader ->
            SpacerFragment.invoke(fragmentReader)
          }
          return Fragments(taskCardFragment, zeroStateCardFragment, spacerFragment)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads __typename first, then the fragments from the same reader; the !! throws a
       * NullPointerException if the response has no __typename.
       */
      operator fun invoke(reader: ResponseReader): IncompleteTask {
        val __typename: String = reader.readString(fields[0])!!
        val fragments: Fragments = Fragments.invoke(reader)
        return IncompleteTask(__typename, fragments)
      }
    }
  }

  /**
   * Has the same shape as IncompleteTask but is a separate class with its own nested Fragments, so
   * a CompleteTask never equals an IncompleteTask, even with identical contents.
   */
  class CompleteTask(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeString(fields[0], this.__typename)
        this.fragments.marshaller().marshal(writer)
      }
    }

    override operator fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CompleteTask) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result: Int = this.__typename.hashCode()
      result = result * 31 + this.fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "CompleteTask(__typename=" + this.__typename + ", fragments=" + this.fragments + ")"  }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Builds one entry of completeTasks from the object reader of a single list item, in the
       * same way IncompleteTask.invoke does.
       */
      operator fun invoke(reader: ResponseReader): CompleteTask {
        val __typename: String = reader.readString(fields[0])!!
        val fragments: Fragments = Fragments.invoke(reader)
        return CompleteTask(__typename, fragments)
      }
    }

    /**
     * Duplicates IncompleteTask.Fragments member for member, so any change to the fragment set has
     * to be made in both classes and in both fields arrays.
     */
    class Fragments(val taskCardFragment: TaskCardFragment?, val zeroStateCardFragment: ZeroStateCardFragment?, val spacerFragment: SpacerFragment?) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
          writer.writeFragment(if (this.taskCardFragment != null) this.taskCardFragment.marshaller() else null)
          writer.writeFragment(if (this.zeroStateCardFragment != null) this.zeroStateCardFragment.marshaller() else null)
          writer.writeFragment(if (this.spacerFragment != null) this.spacerFragment.marshaller() else null)
        }
      }

      override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.taskCardFragment != other.taskCardFragment) return false
        if (this.zeroStateCardFragment != other.zeroStateCardFragment) return false
        if (this.spacerFragment != other.spacerFragment) return false
        return true
      }

      override fun hashCode(): Int {
        var result: Int = if (this.taskCardFragment != null) this.taskCardFragment.hashCode() else 0
        result = result * 31 + (if (this.zeroStateCardFragment != null) this.zeroStateCardFragment.hashCode() else 0)
        result = result * 31 + (if (this.spacerFragment != null) this.spacerFragment.hashCode() else 0)
        return result
      }

      override fun toString(): String {
        return "Fragments(taskCardFragment=" + this.taskCardFragment + ", zeroStateCardFragment=" + this.zeroStateCardFragment + ", spacerFragment=" + this.spacerFragment + ")"  }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TaskCard")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))))

        operator fun invoke(reader: ResponseReader): Fragments {
          val taskCardFragment: TaskCardFragment? = reader.readFragment(fields[0]) { fragmentReader: ResponseReader ->
            TaskCardFragment.invoke(fragmentReader)
          }
          val zeroStateCardFragment: ZeroStateCardFragment? = reader.readFragment(fields[1]) { fragmentReader: ResponseReader ->
            ZeroStateCardFragment.map(fragmentReader)
          }
          val spacerFragment: SpacerFragment? = reader.readFragment(fields[2]) { fragmentReader: ResponseReader ->
            SpacerFragment.invoke(fragmentReader)
          }
          return Fragments(taskCardFragment, zeroStateCardFragment, spacerFragment)
        }
      }
    }
  }

  companion object {
    /**
     * Five entries in constructor order; both lists are declared non-optional, which matches the
     * !! checks in invoke.
     */
    private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("incompleteTasksTitle", "incompleteTasksTitle", null, false, null), ResponseField.forString("completeTasksTitle", "completeTasksTitle", null, false, null), ResponseField.forList("incompleteTasks", "incompleteTasks", null, false, null), ResponseField.forList("completeTasks", "completeTasks", null, false, null))

    operator fun invoke(reader: ResponseReader): TasklistGroupFragment {
      // Each !! turns a missing or null string into a NullPointerException, so a partial response
      // fails here instead of producing a group with absent titles.
      val __typename: String = reader.readString(fields[0])!!
      val incompleteTasksTitle: String = reader.readString(fields[1])!!
      val completeTasksTitle: String = reader.readString(fields[2])!!
      // Each list item is read as an object and handed to IncompleteTask's companion; the outer !!
      // rejects a null list, and map { it!! } rejects any null element, turning
      // List<IncompleteTask?> into List<IncompleteTask>.
      val incompleteTasks: List<IncompleteTask> = reader.readList(fields[3]) { listItemReader: ResponseReader.ListItemReader ->
        listItemReader.readObject { objectReader: ResponseReader ->
          IncompleteTask.Companion.invoke(objectReader)
        }
      }!!.map { it!! }
      // Applies the same checks as incompleteTasks; an empty list passes both and yields an empty
      // completeTasks.
      val completeTasks: List<CompleteTask> = reader.readList(fields[4]) { listItemReader: ResponseReader.ListItemReader ->
        listItemReader.readObject { objectReader: ResponseReader ->
          CompleteTask.Companion.invoke(objectReader)
        }
      }!!.map { it!! }
      // Arguments follow the constructor order, which also fixes the order used by equals,
      // hashCode and toString.
      return TasklistGroupFragment(__typename, incompleteTasksTitle, completeTasksTitle, incompleteTasks, completeTasks)
    }
  }
}
