-- The tables and columns of the shop's SQL Server database that the app reads and writes.

create table nUsuario (
    codUsuario int not null primary key,
    nome varchar(60),
    senha varchar(20)
);

create table nCliente (
    codCliente int not null primary key,
    razao varchar(100),
    fantazia varchar(100),
    endereco varchar(100),
    numero varchar(10),
    complemento varchar(50),
    telefone varchar(20),
    site varchar(100),
    email varchar(100)
);

create table nvendas (
    codvenda int not null primary key,
    data datetime,
    valortotal numeric(15,2),
    codcliente int,
    status char(1)
);

create table nc_receber (
    referencia varchar(20),
    nomesacado varchar(100),
    sacadoprincipal int,
    vencimento datetime,
    valor numeric(15,2),
    lancamento varchar(30),
    baixado datetime,
    operador int,
    cadastro datetime,
    caixa char(1),
    empresa int,
    vendas int,
    dt_transacao datetime
);

create table nc_pagar (
    empresa int,
    referencia varchar(20),
    cedenteprincipal int,
    nomecedente varchar(100),
    vencimento datetime,
    valor numeric(15,2),
    status varchar(20),
    conta varchar(20),
    lancamento varchar(30),
    codlancamento int,
    observacao varchar(100),
    baixado datetime,
    id_tipo_geracao int,
    id_tipo_lancto int,
    banco varchar(10),
    dc char(1),
    mfpv varchar(10),
    nr_seq_documento int,
    nr_doc_entrada varchar(20),
    id_bordero int,
    id_bordero_anterior int,
    vl_desconto numeric(15,2),
    vl_acrescimo numeric(15,2),
    vl_apagar numeric(15,2),
    id_token varchar(50),
    id_chave_origem int,
    dt_atualizacao datetime,
    id_procedimento_sql int,
    id_formulario_sistema int,
    id_sacado int,
    nm_sacado varchar(100),
    dt_emissao_doc datetime,
    nr_kilometragem varchar(20),
    nr_seq_parcela int,
    nr_boleto_barra varchar(60),
    nr_cheque varchar(20),
    id_usuario_log int,
    ic_origem_bordero varchar(10),
    id_workstation int,
    id_usuario_transacao int,
    dt_transacao datetime
);

create unique index ix_nc_pagar_documento on nc_pagar (cedenteprincipal, referencia);

create table nFornecedor (
    codFornecedor int not null primary key,
    razao varchar(100),
    fantazia varchar(100),
    endereco varchar(100),
    telefone varchar(20),
    site varchar(100),
    email varchar(100),
    ic_web_mobile char(1)
);

create table nN_fiscal (
    controle int not null primary key,
    clienteFornecedor int,
    dataDocumento datetime,
    valortotal numeric(15,2),
    tipo char(1)
);

create table nproduto (
    codproduto int not null primary key,
    descricao varchar(100),
    saldo numeric(15,3),
    preco1 numeric(15,2),
    saldominimo numeric(15,3),
    custo numeric(15,2)
);

create table nlicenca (
    empresa int not null primary key,
    razao varchar(100)
);

create table nPEDIDO (
    numero int not null,
    tipo char(1) not null,
    status varchar(20),
    valor numeric(15,2),
    primary key (numero, tipo)
);

create table nITEM_PEDIDO (
    chavecontrole int identity(1,1) not null primary key,
    tipo char(1),
    numero int,
    codproduto int,
    codusuario int,
    descricao varchar(100),
    qtd numeric(15,3),
    valor numeric(15,2),
    status varchar(20),
    empresa int,
    id_pedido int
);

create table nplanodecontas (
    codigo varchar(20) not null primary key,
    descricao varchar(100),
    ic_web_mobile char(1),
    ic_conta_principal char(1)
);

create table npagamentos (
    codigo int not null primary key,
    descricao varchar(60),
    ic_web_mobile char(1)
);
