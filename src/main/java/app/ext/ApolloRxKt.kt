package app.ext

import api.ApiClientManager
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query

/** [query] run on the app's GraphQL client, as an Rx stream (the same as queryAsSingleFromProvider). */
fun <T : Operation.Data> apolloQuery(query: Query<T, T, Operation.Variables>, clients: ApiClientManager) =
    query.queryAsSingleFromProvider(clients)

/** [mutation] sent on the app's GraphQL client, as an Rx stream (the same as mutateAsSingleFromProvider). */
fun <T : Operation.Data> apolloMutate(mutation: Mutation<T, T, Operation.Variables>, clients: ApiClientManager) =
    mutation.mutateAsSingleFromProvider(clients)
