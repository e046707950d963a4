package unnamed

import java.util.Date
import app.loan3.FieldDataType

class CreateOrUpdateChannelReadMutation(channel_guid: String) : k6.l_2<CreateOrUpdateChannelReadMutation.Data, CreateOrUpdateChannelReadMutation.Data, k6.m_2.c_2> {
    val channelGuid: String

    override fun f(): k6.m_2.c_2 = variables

    /**
     * Built once per instance and excluded from serialization; it reads channelGuid lazily, so the
     * map and writer always reflect the value set in init.
     */
    @Transient
    private val variables: k6.m_2.c_2 = object : k6.m_2.c_2() {
        override fun c(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            // The key must equal the $channel_guid variable name in OPERATION_DOCUMENT and the
            // variableName in Data's field arguments, or the server sees an unbound variable.
            result.put("channel_guid", channelGuid)
            return result
        }

        override fun b(): m6.f_2 = m6.f_2 { writer ->
            writer.h("channel_guid", FieldDataType.ID, channelGuid)
        }
    }

    override fun name(): k6.n_2 = OPERATION_NAME

    override fun a(): String = "86181cecc98606811eac17fd366679fd5e56e7991d96f1215eb54c210a4253e8"

    override fun c(): String = OPERATION_DOCUMENT

    override fun b(): m6.m_2<Data> = DataMapper()

    // The response data is used unchanged.
    override fun e(data: Data?): Data? = data

    override fun d(
        autoPersist: Boolean,
        prettify: Boolean,
        scalarTypeAdapters: k6.s_2
    ): okio.f_2 = m6.h_2.a(this, autoPersist, prettify, scalarTypeAdapters)

    /**
     * Equality and hashCode depend only on channelGuid, so two mutations for the same channel are
     * interchangeable as map keys.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CreateOrUpdateChannelReadMutation && this.channelGuid == other.channelGuid
    }

    override fun hashCode(): Int {
        return channelGuid.hashCode()
    }

    override fun toString(): String {
        return "CreateOrUpdateChannelReadMutation(channel_guid=${channelGuid})"
    }

    class Data(val createOrUpdateChannelRead: CreateOrUpdateChannelRead?) : k6.m_2.b_2 {
        /**
         * Writes the single response field back out; a null createOrUpdateChannelRead is written
         * as null rather than skipped.
         */
        override fun a(): m6.n_2 = m6.n_2 { writer ->
            writer.h(RESPONSE_FIELDS[0], createOrUpdateChannelRead?.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Data && this.createOrUpdateChannelRead == other.createOrUpdateChannelRead
        }

        override fun hashCode(): Int {
            return createOrUpdateChannelRead?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(createOrUpdateChannelRead=${createOrUpdateChannelRead})"
        }

        companion object DataCompanion {
            /**
             * The argument map binds the field's channelGuid argument to the operation variable
             * channel_guid instead of a literal value.
             */
            private val RESPONSE_FIELDS: Array<k6.q_2> = arrayOf(
                k6.q_2.g.h("createOrUpdateChannelRead", "createOrUpdateChannelRead", mapOf("channelGuid" to mapOf("kind" to "Variable", "variableName" to "channel_guid")), true, null)
            )

            fun map(reader: m6.o_2): Data {
                return Data(reader.i(RESPONSE_FIELDS[0]) { CreateOrUpdateChannelRead.map(it) })
            }
        }
    }

    class CreateOrUpdateChannelRead(val __typename: String, val channelRead: ChannelRead?) {
        fun marshaller(): m6.n_2 = m6.n_2 { writer ->
            writer.b(RESPONSE_FIELDS[0], __typename)
            writer.h(RESPONSE_FIELDS[1], channelRead?.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is CreateOrUpdateChannelRead && this.__typename == other.__typename && this.channelRead == other.channelRead
        }

        override fun hashCode(): Int {
            // Combines fields with the usual 31 multiplier; a null channelRead contributes 0,
            // matching equals treating two nulls as equal.
            return ((__typename.hashCode() * 31) + (channelRead?.hashCode() ?: 0))
        }

        override fun toString(): String {
            return "CreateOrUpdateChannelRead(__typename=${__typename}, channelRead=${channelRead})"
        }

        companion object CreateOrUpdateChannelReadCompanion {
            private val RESPONSE_FIELDS: Array<k6.q_2> = arrayOf(
                k6.q_2.g.i("__typename", "__typename", null, false, null),
                k6.q_2.g.h("channelRead", "channelRead", null, true, null)
            )

            fun map(reader: m6.o_2): CreateOrUpdateChannelRead {
                // __typename is declared non-nullable, so a response missing it throws here, while
                // a null channelRead is kept as null.
                return CreateOrUpdateChannelRead(reader.g(RESPONSE_FIELDS[0])!!, reader.i(RESPONSE_FIELDS[1]) { ChannelRead.map(it) })
            }
        }
    }

    class DataMapper : m6.m_2<Data> {
        override fun a(responseReader: m6.o_2): Data {
            return Data.map(responseReader)
        }
    }

    companion object MutationCompanion {
        private val OPERATION_NAME: k6.n_2 = object : k6.n_2 {
            override fun name(): String = "createOrUpdateChannelRead"
        }

        /**
         * Sent query text; its selections must match the RESPONSE_FIELDS tables below, since map()
         * reads fields by those entries and not by parsing this string.
         */
        private val OPERATION_DOCUMENT: String = m6.k_2.a("mutation createOrUpdateChannelRead(\$channel_guid: ID!) {\n" +
                "  createOrUpdateChannelRead(channelGuid: \$channel_guid) {\n" +
                "    __typename\n" +
                "    channelRead {\n" +
                "      __typename\n" +
                "      updatedAt\n" +
                "    }\n" +
                "  }\n" +
                "}")
    }

    class ChannelRead(val __typename: String, val updatedAt: Date?) {
        fun marshaller(): m6.n_2 = m6.n_2 { writer ->
            writer.b(RESPONSE_FIELDS[0], __typename)
            // The cast is needed because the custom-scalar writer takes only the custom field
            // type; index 1 must stay the ISO8601 updatedAt entry built with g.b.
            writer.a(RESPONSE_FIELDS[1] as k6.q_2.d_2, updatedAt)
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is ChannelRead && this.__typename == other.__typename && this.updatedAt == other.updatedAt
        }

        override fun hashCode(): Int {
            return ((__typename.hashCode() * 31) + (updatedAt?.hashCode() ?: 0))
        }

        override fun toString(): String {
            return "ChannelRead(__typename=${__typename}, updatedAt=${updatedAt})"
        }

        companion object ChannelReadCompanion {
            private val RESPONSE_FIELDS: Array<k6.q_2> = arrayOf(
                k6.q_2.g.i("__typename", "__typename", null, false, null),
                k6.q_2.g.b("updatedAt", "updatedAt", null, true, FieldDataType.ISO8601DATETIME, null)
            )

            fun map(reader: m6.o_2): ChannelRead {
                // The reader returns the adapted scalar untyped; the cast assumes the ISO8601
                // adapter yields a Date, and a null updatedAt passes through.
                return ChannelRead(reader.g(RESPONSE_FIELDS[0])!!, reader.d(RESPONSE_FIELDS[1] as k6.q_2.d_2) as Date?)
            }
        }
    }

    init {
        this.channelGuid = channel_guid
    }
}
