package app.graphql

import com.apollographql.apollo.api.Response

/** The response of a GraphQL operation (Apollo's Response: data, errors). */
typealias QueryResponse<T> = Response<T>
